/*
 * Lists saved bind actions as rows, each showing a name and an icon decoded from a stored string.
 * A tap dismisses the owning dialog, if there is one, and runs the action through DoActionMethod.
 * A long press opens a bottom menu to rename the action, replace its icon, delete it, or edit its
 * properties, and each change is written back through BindBeanSqlUtil before the row or list is
 * refreshed. Icon replacement goes through edit, which gets a picture from the camera, the
 * gallery, an installed app's icon or a crop of the current icon, and hands the string form of the
 * result to the caller's OnBasicListener.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.AD.OnBasicListener;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.EditDialogUtil;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.LayoutDialogUtil;
import com.bumptech.glide.Glide;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list reference rather than a copy, so a delete here also removes
 * the item from the list the creator passed in.
 */
public class BindAdapter_Float extends BaseAdapter {

    private Context mContext;
    private List<BindBean> mList;
    /**
     * May be null; a tap then runs the action without dismissing anything.
     */
    private final Dialog mDialog;

    public BindAdapter_Float(Context context, List<BindBean> list, Dialog dialog) {
        mContext = context;
        mList = list;
        mDialog = dialog;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0, so callers must not rely on them; getView
        // reads rows from mList by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // state carries over between rows.
        View v = View.inflate(mContext, R.layout.item_bind_float, null);
        RoundedImageView icon = v.findViewById(R.id.id_icon);
        ImageView play = v.findViewById(R.id.id_play);
        ImageView more = v.findViewById(R.id.id_more);
        TextView mActionName = v.findViewById(R.id.id_action_name);
        TextView mActionDetail = v.findViewById(R.id.id_action_detail);
        final BindBean bindBean = mList.get(i);
        mActionName.setText(bindBean.getBindName());
        // The icon is stored as a string, so it is turned back into a Bitmap before Glide loads
        // it.
        Bitmap bitmap = ImgUtil.stringToBitMap(bindBean.getBindIcon());
        Glide.with(mContext).load(bitmap).into(icon);
        mActionDetail.setVisibility(View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the action runs, so the action starts with the
                // dialog already closing.
                if (mDialog != null) mDialog.dismiss();
                DoActionMethod.doAction(mContext, bindBean);
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                showMenu(mActionName, bindBean);
                return true;
            }
        });
        return v;
    }

    /**
     * Positions in the click handler follow the order entries are added: 0 renames, 1 changes the
     * icon, 2 deletes, and 3 edits properties. Entry 3 exists only when the action type is
     * non-empty and names a ToolEnum whose isHasDetail is true. ToolEnum.valueOf throws
     * IllegalArgumentException if the stored type matches no constant.
     */
    private void showMenu(TextView tvName, BindBean bindBean) {
        List<LayoutDialogUtil.MenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.iv_mm_edit, "修改名称"));
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.iv_crect, "修改图标"));
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.iv_mm_del, "删除动作"));
        String bindActionType = bindBean.getBindActionType();
        if (!TextUtils.isEmpty(bindActionType)) {
            ToolEnum toolEnum = ToolEnum.valueOf(bindActionType);
            if (toolEnum.isHasDetail())
                menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.info, "编辑属性"));
        }
        LayoutDialogUtil.getInstance().bottomMenuDialog(mContext, menuBeans, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0://修改名称
                        // Renaming sets the visible TextView directly instead of refreshing the
                        // whole list, then saves the changed bean.
                        EditDialogUtil.getInstance().edit(mContext, 1, "修改名称", "", "请输入名称", bindBean.getBindName(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String name) {
                                tvName.setText(name);
                                bindBean.setBindName(name);
                                BindBeanSqlUtil.getInstance().add00(bindBean);
                            }
                        });
                        break;
                    case 1://修改图标
                        // Passing 100 makes every scaled result 100 pixels wide; the app icon path
                        // is not scaled.
                        edit(mContext, bindBean.getBindIcon(), 100, new OnBasicListener() {
                            @Override
                            public void result(boolean isSuccess, String icon) {
                                if (isSuccess) {
                                    bindBean.setBindIcon(icon);
                                    BindBeanSqlUtil.getInstance().add00(bindBean);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                    case 2://删除该动作
                        // The row is deleted from storage by ID first, then removed from mList
                        // with List.remove(Object), which matches by equals.
                        BindBeanSqlUtil.getInstance().delByID(bindBean.getBindID());
                        mList.remove(bindBean);
                        notifyDataSetChanged();
                        break;
                    case 3://修改属性页
                        // The type and isHasDetail are checked again here; if either check fails,
                        // a warning toast is shown instead of opening the editor.
                        String bindActionType = bindBean.getBindActionType();
                        if (!TextUtils.isEmpty(bindActionType)) {
                            ToolEnum toolEnum = ToolEnum.valueOf(bindActionType);
                            if (toolEnum.isHasDetail()) {
                                ActionEditSDK.getInstance().addTool(mContext, toolEnum, bindBean, new ActionEditSDK.OnBindBeanListener() {
                                    @Override
                                    public void result(BindBean editedBean) {
                                        // A null editedBean means the editor produced nothing, so
                                        // nothing is saved and the list is left unchanged.
                                        if (editedBean != null) {
                                            BindBeanSqlUtil.getInstance().add00(editedBean);
                                            ToastUtil.success("保存成功！");
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else {
                                ToastUtil.warning("此动作不支持编辑");
                            }
                        } else {
                            ToastUtil.warning("此动作不支持编辑");
                        }
                        break;
                }
            }
        }, false);
    }

    /**
     * The listener receives (true, iconString) on success or (false, null) on a reported failure.
     * It is not called when a picker is cancelled or a permission is denied, because those
     * branches do nothing. A width of 0 skips scaling in the camera, gallery and crop paths.
     */
    public void edit(final Context context, final String imgString, final int width, final OnBasicListener onBasicListener) {
        List<EditDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new EditDialogUtil.MenuBean(R.drawable.zacp_camera, "前往拍照", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.zac_chose_pic, "选择相册", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.zac_group_app, "应用图标", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_edit, "编辑图片", null));
        EditDialogUtil.getInstance().bottomMenuDialog(context, list, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0:
                        // The camera opens only after the permission callback reports isAllowed;
                        // on denial the flow stops silently.
                        YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                            @Override
                            public void result(boolean isAllowed, String msg) {
                                if (isAllowed) {
                                    YYChoseSDK.getInstance(context).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginalImage) {
                                            // Camera and gallery results go through the same
                                            // square crop and scaling in resolveIcon.
                                            resolveIcon(context, isOriginalImage, width, photos, onBasicListener);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 1:
                        YYPerUtils.sdMIThree(context, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                            @Override
                            public void result(boolean isAllowed, String msg) {
                                if (isAllowed) {
                                    // false and 1 ask the picker for a single image, and
                                    // resolveIcon reads only index 0.
                                    YYChoseSDK.getInstance(context).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginalImage) {
                                            resolveIcon(context, isOriginalImage, width, photos, onBasicListener);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 2:
                        YYSDK.getInstance().choseAPP(context, "请选择一个图标", new YYSDK.OnAppChoseListener() {
                            @Override
                            public void result(boolean isSuccess, AppBean appBean) {
                                if (isSuccess) {
                                    // The app's Drawable is drawn into a Bitmap and encoded as is,
                                    // without the width scaling the other sources apply.
                                    String icon = ImgUtil.bitmapToString(drawableToBitmap(appBean.getAppIcon()));
                                    if (onBasicListener != null) {
                                        onBasicListener.result(true, icon);
                                    }
                                } else {
                                    if (onBasicListener != null) {
                                        onBasicListener.result(false, null);
                                    }
                                }
                            }
                        });
                        //用Drawable搞
                        break;
                    case 3:
                        // The current icon is decoded and written to a JPG file named temp,
                        // because the cropper takes a file path rather than a Bitmap.
                        String temp = ImgUtil.saveBitmapToAPPFileJPG(ImgUtil.stringToBitMap(imgString), "temp");
                        YYCutSDK.getInstance(context).cut(temp, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean isSuccess, String path, Bitmap bitmap) {
                                if (isSuccess) {
                                    // Same scaling as in resolveIcon: with width 100, the cropped
                                    // bitmap is resized to 100 pixels wide; with 0 it is kept at
                                    // its cropped size.
                                    if (width != 0) {
                                        bitmap = ImgUtil.zoomImgWidth(bitmap, width);
                                    }
                                    String icon = ImgUtil.bitmapToString(bitmap);
                                    if (onBasicListener != null) {
                                        onBasicListener.result(true, icon);
                                    }
                                } else {
                                    if (onBasicListener != null) {
                                        onBasicListener.result(false, null);
                                    }
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * An original picture is cropped square first; any other is taken as already cropped. The
     * result is scaled to width, e.g. 100, unless width is 0.
     */
    private void resolveIcon(Context context, boolean isOriginalImage, final int width, List<Photo> photos, final OnBasicListener onBasicListener) {
        // Only index 0 is read, so photos must hold at least one entry.
        if (isOriginalImage) {
            String path = photos.get(0).path;
            YYCutSDK.getInstance(context).cut(path, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                @Override
                public void result(boolean isSuccess, String path, Bitmap bitmap) {
                    if (isSuccess) {
                        if (width != 0) {
                            bitmap = ImgUtil.zoomImgWidth(bitmap, width);
                        }
                        String icon = ImgUtil.bitmapToString(bitmap);
                        if (onBasicListener != null) {
                            onBasicListener.result(true, icon);
                        }
                    } else {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, null);
                        }
                    }
                }
            });
        } else {
            // A picture that is not original is decoded straight from its path with no crop, then
            // scaled and encoded as in the crop branch.
            Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0).path);
            if (width != 0) {
                bitmap = ImgUtil.zoomImgWidth(bitmap, width);
            }
            if (onBasicListener != null) {
                onBasicListener.result(true, ImgUtil.bitmapToString(bitmap));
            }
        }
    }

    /**
     * Draws the drawable into a new bitmap at its intrinsic size. Any drawable that is not fully
     * opaque gets ARGB_8888 to keep transparency. An opaque one gets RGB_565, which uses 2 bytes
     * per pixel instead of 4. For example, an opaque 96×96 icon takes 18,432 bytes instead of
     * 36,864.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap, or draw would paint at whatever bounds the drawable
        // already had.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
