/*
 * Lists the tool actions of one group and lets the user bind them. On each resume it keeps the
 * ToolEnum constants whose group type equals the fragment's group and shows them through the inner
 * adapter. Rows with a detail step open the action editor; when the editor returns a record, the
 * fragment stores it and closes the host activity. Other rows toggle a record, keyed by the
 * constant's name, directly in the binding store. Tapping the quick-tip banner saves a flag and
 * hides it.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.AD.MyApp;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.DataUtil;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.PhoneUtil;
import com.fenmeza.baddoublezxing.Util.TimeUtils;
import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The group comes from the two-argument constructor, which also keeps it in the arguments so that
 * the fragment the system recreates through the empty constructor lists the same group.
 */
@SuppressLint("ValidFragment")
public class BindFragment_Defaul extends Fragment {
    ListView mIdListview;
    Activity mActivity;
    ToolGroupEnum mToolGroupEnum;
    LinearLayout mIdQuickTipLayout;
    TextView mIdTip;
    TextView mIdKnow;
    TextView mIdTipMsg;
    LinearLayout mIdTipLayout;
    private ToolAdapter mToolAdapter;
    /**
     * Context for inflating and image loading; when the empty constructor is used, it comes from
     * the attached activity in onCreateView.
     */
    private Context mContext;
    /**
     * Actions of the current group, in ToolEnum declaration order, rebuilt on each resume.
     */
    private List<ToolEnum> mToolEnumList;
    private int mProgress;

    public BindFragment_Defaul() {
    }

    public BindFragment_Defaul(Context context, ToolGroupEnum toolGroupEnum) {
        mContext = context;
        mToolGroupEnum = toolGroupEnum;
        Bundle args = new Bundle();
        args.putSerializable("group", toolGroupEnum);
        setArguments(args);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the group back from the arguments, so it requires arguments to have been set, as
        // the two-argument constructor does.
        mToolGroupEnum = (ToolGroupEnum) getArguments().getSerializable("group");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getMyActivity();
        }
        View view = View.inflate(mContext, R.layout.bz_fragment_float_bind_other, null);
        mIdTipMsg = view.findViewById(R.id.id_tip_msg);
        mIdTipLayout = view.findViewById(R.id.id_tip_layout);
        mIdTip = view.findViewById(R.id.id_tip);
        mIdKnow = view.findViewById(R.id.id_know);
        mIdQuickTipLayout = view.findViewById(R.id.id_quick_tip_layout);
        mIdListview = view.findViewById(R.id.id_listview);
        // Tapping the banner saves the quick-tip flag through DataUtil with the application
        // context, then hides the banner at once.
        mIdQuickTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataUtil.setQuickTip(MyApp.getContext(), true);
                mIdQuickTipLayout.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both tip areas are hidden on each resume, before the list is rebuilt.
        mIdTipLayout.setVisibility(View.GONE);
        mIdQuickTipLayout.setVisibility(View.GONE);
        showListView();
    }

    private void showListView() {
        try {
            mToolEnumList = new ArrayList<>();
            // Matches by equals on each constant's group type, so rows keep the ToolEnum
            // declaration order.
            for (ToolEnum toolEnum : ToolEnum.values()) {
                if (toolEnum.getGroupType().equals(mToolGroupEnum)) {
                    mToolEnumList.add(toolEnum);
                }
            }
            if (mIdListview != null) {
                // A new adapter is set on each resume, so the marks reflect the store after
                // returning from the editor.
                mToolAdapter = new ToolAdapter(mToolEnumList);
                mIdListview.setAdapter(mToolAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Inflates a fresh row on every getView call and decides the row's look and tap behaviour from
     * whether the action has a detail step.
     */
    private class ToolAdapter extends BaseAdapter {
        private List<ToolEnum> mList;

        public ToolAdapter(List<ToolEnum> list) {
            mList = list;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View inflate = View.inflate(mContext, R.layout.bz_item_chose_default, null);
            RoundedImageView id_img = inflate.findViewById(R.id.id_img);
            final ImageView id_checked = inflate.findViewById(R.id.id_checked);
            final ImageView id_unchecked = inflate.findViewById(R.id.id_unchecked);
            ImageView id_enter = inflate.findViewById(R.id.id_enter);
            TextView id_name = inflate.findViewById(R.id.id_name);
            TextView id_detail = inflate.findViewById(R.id.id_detail);
            final ToolEnum toolEnum = mList.get(i);
            final String actionName = toolEnum.getActionName();
            // getActionImg is a drawable resource id; Glide loads it here, and BitmapFactory
            // decodes the same id when a record is stored.
            Glide.with(mContext).load(toolEnum.getActionImg()).into(id_img);
            id_name.setText(actionName);
            String actionRemark = toolEnum.getActionRemark();
            // Without a remark, the detail line is hidden and its text cleared.
            if (TextUtils.isEmpty(actionRemark)) {
                id_detail.setVisibility(View.GONE);
                id_detail.setText("");
            } else {
                id_detail.setVisibility(View.VISIBLE);
                id_detail.setText(actionRemark);
            }

            // Actions with a detail step show an enter icon instead of a check mark, because the
            // editor builds their record rather than this row toggling it.
            if (toolEnum.isHasDetail()) {
                id_unchecked.setVisibility(View.GONE);
                id_checked.setVisibility(View.GONE);
                id_enter.setVisibility(View.VISIBLE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The editor is given no existing record (null) and reports back through
                        // the listener; a null result stores nothing. After a successful save, the
                        // host activity is closed, which needs the context to be a
                        // BindFloatActivity.
                        ActionEditSDK.getInstance().addTool(mContext, toolEnum, null, new ActionEditSDK.OnBindBeanListener() {
                            @Override
                            public void result(BindBean bindBean) {
                                if (bindBean != null) {
                                    boolean isSuccess = BindBeanSqlUtil.getInstance().add00(bindBean);
                                    if (isSuccess) {
                                        ToastUtil.success("添加成功！");
                                        ((BindFloatActivity) mContext).finish();
                                    }
                                }

                            }
                        });


                    }
                });
            } else {
                id_enter.setVisibility(View.GONE);
                // Non-detail actions are keyed by the constant's name, the same string stored
                // below as both the record key and the action type.
                if (BindBeanSqlUtil.getInstance().searchByID(toolEnum.toString()) != null) {
                    id_unchecked.setVisibility(View.GONE);
                    id_checked.setVisibility(View.VISIBLE);
                } else {
                    id_unchecked.setVisibility(View.VISIBLE);
                    id_checked.setVisibility(View.GONE);
                }
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record is looked up again at tap time, so the tap removes a stored
                        // record or adds a missing one whatever the row last showed.
                        BindBean bindBean = BindBeanSqlUtil.getInstance().searchByID(toolEnum.toString());
                        if (bindBean != null) {
                            BindBeanSqlUtil.getInstance().delByID(toolEnum.toString());
                            id_unchecked.setVisibility(View.VISIBLE);
                            id_checked.setVisibility(View.GONE);
                        } else {
                            // The icon is decoded from its resource id and turned into a string
                            // for storage.
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), toolEnum.getActionImg());
                            String toolImgString = ImgUtil.bitmapToString(bitmap);
                            // The value is left empty here, whereas app rows put the package name
                            // in it.
                            ValueBean valueBean = new ValueBean();
                            // The position passed is the current record count, so with five stored
                            // records the new one gets 5.
                            boolean isSuccess = BindBeanSqlUtil.getInstance().add00(new BindBean(null,
                                    toolEnum.toString(),
                                    toolEnum.getActionName(),
                                    toolImgString,
                                    toolEnum.toString(),
                                    BindBeanSqlUtil.getInstance().searchAll().size(),
                                    TimeUtils.createActionID(),
                                    PhoneUtil.getAPPVersionCode(),
                                    PhoneUtil.getAPPVersionName(),
                                    valueBean));
                            // The mark follows the store's result; if the add fails, the row stays
                            // unchecked.
                            if (isSuccess) {
                                id_unchecked.setVisibility(View.GONE);
                                id_checked.setVisibility(View.VISIBLE);
                            } else {
                                id_unchecked.setVisibility(View.VISIBLE);
                                id_checked.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            return inflate;
        }

    }
}
