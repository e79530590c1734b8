/*
 * Lists the packages installed on the device and lets the user bind an app-open action to any of
 * them. The list is loaded off the main thread on each resume and kept in mAllApp. The search box
 * filters it by app label and hands the subset, plus the search text, to the inner adapter, which
 * highlights the match. Each row looks itself up in the binding store by package name to draw its
 * checked or unchecked mark. A tap deletes the stored binding or adds one built from the app's
 * label, icon and package name.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.Bean.AppBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.PhoneUtil;
import com.fenmeza.baddoublezxing.Util.TimeUtils;
import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.View.MyEditView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BindFragment_APP extends Fragment {
    ListView mIdListview;
    Activity mActivity;
    MyEditView mIdSearchView;
    TextView mIdEmpty;
    ToolGroupEnum mToolGroupEnum;
    private APPAdapter mAppAdapter;
    private List<AppBean> mAllApp;
    /**
     * Current search text, shared by the filter and the adapter, which reads it when drawing
     * names; setData overwrites it, so passing null turns highlighting off.
     */
    private String mSearchName;
    /**
     * Context used for inflating rows and loading icons; only the two-argument constructor sets
     * it, otherwise onCreateView takes the attached activity.
     */
    private Context mContext;

    public BindFragment_APP() {
    }

    /**
     * The only constructor that sets the group; the empty one leaves both fields null.
     */
    public BindFragment_APP(Context context, ToolGroupEnum toolGroupEnum) {
        mContext = context;
        mToolGroupEnum = toolGroupEnum;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreateView has a context when none was passed in.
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
        View view = View.inflate(mContext, R.layout.bz_fragment_float_bind_app, null);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdSearchView = view.findViewById(R.id.id_search_view);
        mIdListview = view.findViewById(R.id.id_listview);
        // The listener is wired before the list loads, so text typed early is only stored.
        setFind();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading every label and icon through the PackageManager is done on a background thread,
        // and the result is posted back to the UI thread where the adapter is built. It reruns on
        // each resume, so apps installed in the meantime appear. The cast means the context must
        // be a BindFloatActivity.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mAllApp = getAllApp(mContext);
                ((BindFloatActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showListView();
                    }
                });
            }
        });
    }

    private void showListView() {
        // The view may be gone or hidden by the time the background load returns; both checks skip
        // building the adapter then.
        if (mIdEmpty == null) {
            return;
        }
        if (!BindFragment_APP.this.isVisible()) {
            return;
        }
        try {
            // The empty view is hidden before the list is shown, even when the list has no
            // entries.
            mIdEmpty.setVisibility(View.GONE);
            mAppAdapter = new APPAdapter(mAllApp);
            mIdListview.setAdapter(mAppAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 得到所有应用
     */
    public static ArrayList<AppBean> getAllApp(Context context) {
        // Builds one AppBean per installed package with its label, package name, version name,
        // version code and icon, in the order the PackageManager returns them; flag 0 asks for no
        // extra package details.
        ArrayList<AppBean> appList = new ArrayList<>();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppBean appBean = new AppBean(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(),
                    packageInfo.packageName,
                    packageInfo.versionName,
                    packageInfo.versionCode,
                    packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
            appList.add(appBean);
        }
        return appList;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    private void setFind() {
        mIdSearchView.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void onclick(String msg) {

            }

            @Override
            public void change(String msg) {
                mSearchName = msg;
                // An empty search restores the full list and passes null as the search text, which
                // turns highlighting off.
                if (TextUtils.isEmpty(mSearchName)) {
                    if (mAppAdapter != null) {
                        mAppAdapter.setData(mAllApp, null);
                    }
                } else if (mAllApp != null) {
                    List<AppBean> data = new ArrayList<>();
                    // Matching is case-sensitive substring; the equals test adds nothing beyond
                    // contains. Text typed before the load filters nothing until it is typed again.
                    for (AppBean ap : mAllApp) {
                        if (ap.getAppName().contains(mSearchName) || ap.getAppName().equals(mSearchName)) {
                            data.add(ap);
                        }
                    }
                    // If no adapter exists yet, the filtered list is dropped.
                    if (mAppAdapter != null) {
                        mAppAdapter.setData(data, mSearchName);
                    }
                }
            }
        });
    }

    /**
     * Inflates a fresh row on every getView call rather than reusing the passed view, and reads
     * the outer mSearchName when drawing each name.
     */
    private class APPAdapter extends BaseAdapter {
        private List<AppBean> mList;

        public APPAdapter(List<AppBean> list) {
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = View.inflate(mContext, R.layout.bz_item_chose_app, null);
            ImageView id_img = inflate.findViewById(R.id.id_img);
            final ImageView id_checked = inflate.findViewById(R.id.id_checked);
            final ImageView id_unchecked = inflate.findViewById(R.id.id_unchecked);
            TextView id_name = inflate.findViewById(R.id.id_name);
            TextView id_detail = inflate.findViewById(R.id.id_detail);
            final AppBean appBean = mList.get(i);
            final String appName = appBean.getAppName();
            Glide.with(mContext).load(appBean.getAppIcon()).into(id_img);
            if (TextUtils.isEmpty(mSearchName)) {
                id_name.setText(appName);
            } else {

                // Each occurrence of the search text is wrapped in a red font tag before the label
                // is parsed as HTML; for example, label "Camera" with search "am" becomes "C<font
                // color='#FF0000'>am</font>era".
                id_name.setText(Html.fromHtml(appName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }

            id_detail.setText(appBean.getPackageName());
            // App rows are keyed by package name in the binding store, so a stored record marks
            // this app as bound.
            if (BindBeanSqlUtil.getInstance().searchByID(appBean.getPackageName()) != null) {
                id_unchecked.setVisibility(View.GONE);
                id_checked.setVisibility(View.VISIBLE);
            } else {
                id_unchecked.setVisibility(View.VISIBLE);
                id_checked.setVisibility(View.GONE);
            }
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is looked up again at tap time instead of trusting the drawn
                    // mark, so the tap toggles what is actually stored.
                    BindBean bindBean = BindBeanSqlUtil.getInstance().searchByID(appBean.getPackageName());
                    if (bindBean != null) {
                        BindBeanSqlUtil.getInstance().delByID(appBean.getPackageName());
                        id_unchecked.setVisibility(View.VISIBLE);
                        id_checked.setVisibility(View.GONE);
                    } else {
                        // The icon drawable is turned into a bitmap and then into a string so it
                        // can be stored with the record.
                        Bitmap bitmap = ImgUtil.drawableToBitmap(appBean.getAppIcon());
                        String toolImgString = ImgUtil.bitmapToString(bitmap);
                        ValueBean valueBean = new ValueBean();
                        // The value holds the package name of the app to open.
                        valueBean.setValue(appBean.getPackageName());
                        // The key is the package name and the action type is APP_OPEN. The
                        // position passed is the current record count, so with three stored
                        // records the new one gets 3.
                        boolean isSuccess = BindBeanSqlUtil.getInstance().add00(new BindBean(null,
                                appBean.getPackageName(),
                                appName,
                                toolImgString,
                                ToolEnum.APP_OPEN.toString(),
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
            return inflate;
        }

        /**
         * Replaces the list and the outer search text, then redraws; rows are rebuilt on redraw,
         * so highlighting and checked marks refresh too.
         */
        public void setData(List<AppBean> list, String msg) {
            mList = list;
            mSearchName = msg;
            notifyDataSetChanged();

        }
    }
}
