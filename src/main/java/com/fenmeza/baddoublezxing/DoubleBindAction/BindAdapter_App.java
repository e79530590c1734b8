/*
 * Lists saved bindings (BindBean) and adds one extra "add" cell after them. For a saved row,
 * getView fills the name, icon and remark, and a tap opens showMenu. For the trailing cell, a tap
 * opens BindFloatActivity, sometimes after a one-time consent dialog. Each menu action (run,
 * rename, change icon, delete, edit attributes) writes its change through BindBeanSqlUtil and then
 * refreshes the rows. Changing the icon goes through edit, which gets an image from the camera,
 * the gallery, an installed app or a crop of the current icon, and returns it as an encoded
 * string; resolveIcon and drawableToBitmap are its helpers.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.AD.ADSDK;
import com.fenmeza.baddoublezxing.AD.MyApp;
import com.fenmeza.baddoublezxing.AD.OnBasicListener;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.DataUtil;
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

public class BindAdapter_App extends BaseAdapter {

    /**
     * The constructor keeps this list by reference, so a delete in showMenu also changes the
     * caller's list. Positions 0 to size-1 map straight onto it.
     */
    private List<BindBean>mList;
    private Context mContext;

    public BindAdapter_App(Context mContext, List<BindBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // One slot past the data holds the add cell. With 3 bindings the count is 4 and position 3
        // is the add cell; with an empty list the count is 1 and only the add cell shows.
        return mList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; getView and showMenu read mList directly by position
        // or by bean.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row sets its
        // visibility and click listener from scratch.
        View view =  View.inflate(mContext,R.layout.item_bind_app,null);


        RoundedImageView iv_icon = view.findViewById(R.id.id_icon);
        ImageView id_play = view.findViewById(R.id.id_play);
        ImageView id_more = view.findViewById(R.id.id_more);
        final TextView tv_ActionName = view.findViewById(R.id.id_action_name);
        TextView tv_ActionDetail = view.findViewById(R.id.id_action_detail);
        LinearLayout ll_main = view.findViewById(R.id.id_press_main);
        RelativeLayout rl_add = view.findViewById(R.id.bt_add);


        // Only the position equal to mList.size() is the add cell: the binding layout is hidden
        // and the add button is shown instead.
        if(position ==mList.size()){
            ll_main.setVisibility(View.GONE);
            rl_add.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A consent step comes before BindFloatActivity only when nowCheckVersion
                    // starts with "HW"; any other value opens the activity directly.
                    if(ADSDK.nowCheckVersion.startsWith("HW")){
                        // The consent flag is kept through DataUtil, so once it has been accepted,
                        // later taps skip the dialog.
                        if(DataUtil.getHasPer(MyApp.getContext())){
                            //已经授权
                            Intent intent = new Intent(mContext, BindFloatActivity.class);
                            mContext.startActivity(intent);
                        }else {

                            LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示", "添加动作需要读取应用列表哦(用于快速打开应用)",
                                    true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                        @Override
                                        public void result(boolean isTrue) {
                                            // If the user cancels (false), nothing happens and the
                                            // flag stays unset, so the dialog appears again on the
                                            // next tap.
                                            if(isTrue){
                                                //以同意
                                                DataUtil.setHasPer(MyApp.getContext(),true);

                                                Intent intent = new Intent(mContext, BindFloatActivity.class);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });

                        }
                    }else {
                        Intent intent = new Intent(mContext, BindFloatActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });

        }else {
            ll_main.setVisibility(View.VISIBLE);
            rl_add.setVisibility(View.GONE);

            // Here position is below mList.size(), so the index is in range.
            final BindBean bindBean = mList.get(position);


            tv_ActionName.setText(bindBean.getBindName());


            // Icons are stored as encoded strings and are decoded to a Bitmap before Glide loads
            // them; the edit flow produces the same format through ImgUtil.bitmapToString.
            Bitmap bt = ImgUtil.stringToBitMap(bindBean.getBindIcon());
            Glide.with(mContext).load(bt).into(iv_icon);


            //显示动作
            ValueBean mValueBean =bindBean.getMValueBean();
            // The detail line shows only when the binding has a ValueBean with a non-empty remark.
            // A null ValueBean, a null remark and an empty remark all hide it.
            if(mValueBean!=null){
                String remark = mValueBean.getRemark();
                if(!TextUtils.isEmpty(remark)){
                    tv_ActionDetail.setVisibility(View.VISIBLE);
                    tv_ActionDetail.setText(remark);
                }else {
                    tv_ActionDetail.setVisibility(View.GONE);
                }
            }else {
                tv_ActionDetail.setVisibility(View.GONE);

            }




            // The name TextView goes to showMenu so that a rename can update the label at once,
            // without refreshing the whole adapter.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showMenu(tv_ActionName,bindBean);
                }
            });

        }





        return view;
    }

    //显示动作的操作菜单
    private void showMenu(final TextView tvName, final BindBean bindBean) {

        // The order of entries sets the index that click receives: 0 runs, 1 renames, 2 changes
        // the icon, 3 deletes, and 4 edits attributes, but index 4 exists only when that entry is
        // added below.
        List<LayoutDialogUtil.MenuBean> list  = new ArrayList<>();
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.iv_play,"执行动作"));
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.iv_mm_edit,"修改名称"));
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.iv_crect,"修改图标"));
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.iv_mm_del,"删除动作"));
        String bindActionType = bindBean.getBindActionType();
        if(!TextUtils.isEmpty(bindActionType)){
            // A stored type string that matches no ToolEnum constant makes valueOf throw
            // IllegalArgumentException.
            ToolEnum te = ToolEnum.valueOf(bindActionType);
            if(te.isHasDetail()){
                list.add(new LayoutDialogUtil.MenuBean(R.drawable.info,"编辑属性"));

            }
        }

        LayoutDialogUtil.getInstance().bottomMenuDialog(mContext, list, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int clickResult) {
                switch (clickResult){
                    case 0:
                        //执行动作
                        DoActionMethod.doAction(mContext,bindBean);
                        break;
                    case 1:
                        //修改名称
                        EditDialogUtil.getInstance().edit(mContext, 1, "修改名称", "", "请输入名称", bindBean.getBindName(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String editContent) {
                                //修改名称
                                tvName.setText(editContent);
                                // The label, the bean and the stored row are all updated with the
                                // new name. notifyDataSetChanged is not needed because the label
                                // was already set directly.
                                bindBean.setBindName(editContent);
                                BindBeanSqlUtil.getInstance().add00(bindBean);
                            }
                        });
                        break;

                    case 2:
                        //修改图标
                        edit(mContext, bindBean.getBindIcon(), 100, new OnBasicListener() {
                            @Override
                            public void result(boolean isSuccess, String icon) {
                                if (isSuccess) {
                                    bindBean.setBindIcon(icon);
                                    // The new icon string is saved, and the refresh makes getView
                                    // decode and show it.
                                    BindBeanSqlUtil.getInstance().add00(bindBean);
                                    notifyDataSetChanged();
                                }
                            }

                        });
                        break;


                    case 3:
                        //删除动作
                        BindBeanSqlUtil.getInstance().delByID(bindBean.getBindID());
                        mList.remove(bindBean);
                        notifyDataSetChanged();



                        break;

                    case 4:
                        //编辑属性
                        String bindActionType = bindBean.getBindActionType();
                        if(!TextUtils.isEmpty(bindActionType)){
                            ToolEnum te = ToolEnum.valueOf(bindActionType);
                            if(te.isHasDetail()){
                                // addTool reports the edited bean, or null when nothing was saved.
                                // Its parameter hides the outer bindBean, so the saved object is
                                // the returned one. The qualified call reaches the adapter from
                                // inside the nested listener.
                                ActionEditSDK.getInstance().addTool(mContext, te, bindBean, new ActionEditSDK.OnBindBeanListener() {
                                    @Override
                                    public void result(BindBean bindBean) {
                                        if(bindBean!=null){
                                            //修改成功
                                            BindBeanSqlUtil.getInstance().add00(bindBean);
                                            ToastUtil.success("保存成功！");
                                            BindAdapter_App.this.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }else {
                                ToastUtil.warning("此动作不支持编辑");

                            }
                        }else {
                            ToastUtil.warning("此动作不支持编辑");

                        }

                        break;
                }
            }
        },false);
    }


    /**
     * 编辑图片
     * */
    public void edit(final Context context, final String imgString, final int width, final OnBasicListener onBasicListener){
        // The order here sets the indexes: 0 camera, 1 gallery, 2 app icon, 3 crop the current
        // icon.
        List<EditDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new EditDialogUtil.MenuBean(R.drawable.zacp_camera,"前往拍照",null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.zac_chose_pic,"选择相册",null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.zac_group_app,"应用图标",null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_edit,"编辑图片",null));


        EditDialogUtil.getInstance().bottomMenuDialog(context, list, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int clickResult) {
                switch (clickResult){
                    case 0:
                        //相机
                        YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String content) {
                                if (isSuccess) {
                                    //前往拍照
                                    YYChoseSDK.getInstance(context).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginalImage) {
                                            // Camera and gallery results share resolveIcon, which
                                            // decides whether the image still needs cropping and
                                            // applies the width.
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
                        //选择相册
                        YYPerUtils.sdMIThree(context, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String content) {
                                if (isSuccess) {
                                    //前往选择相册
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
                        //应用图标
                        YYSDK.getInstance().choseAPP(context, "请选择一个图标", new YYSDK.OnAppChoseListener() {
                            @Override
                            public void result(boolean isSuccess, AppBean appBean) {
                                if(isSuccess){
                                    // The app's icon Drawable is drawn into a Bitmap and encoded.
                                    // It is neither cropped nor scaled to width, and the comment
                                    // below says no crop is needed.
                                    final String imgStringNow = ImgUtil.bitmapToString(drawableToBitmap(appBean.getAppIcon()));

                                    //图标 不需要裁剪
                                    if(onBasicListener!=null){
                                        onBasicListener.result(true, imgStringNow);
                                    }
                                }else {
                                    if (onBasicListener != null) {
                                        // When no app is chosen, the listener gets a failure with
                                        // a null string, so callers such as showMenu skip saving.
                                        onBasicListener.result(false, null);
                                    }
                                }
                            }
                        });

                        break;

                    case 3:
                        //编辑图片
                        //需要保存到本地
                        String filePathNow = ImgUtil.saveBitmapToAPPFileJPG(ImgUtil.stringToBitMap(imgString), "temp");

                        // The crop is square. On success the result is scaled the same way
                        // resolveIcon does it and returned without keeping a file.
                        YYCutSDK.getInstance(context).cut(filePathNow, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean isSuccess, String resultFilePath, Bitmap resultBitmap) {
                                if (isSuccess) {

                                    //裁剪成功之后该图片不保存 直接返回来加载就OK

                                    String imgStringNow;
                                    // A width of 0 keeps the cropped size; any other value scales
                                    // to that width through ImgUtil.zoomImgWidth.
                                    if (width != 0) {
                                        Bitmap zoomed = ImgUtil.zoomImgWidth(resultBitmap, width);
                                        imgStringNow = ImgUtil.bitmapToString(zoomed);
                                    } else {
                                        imgStringNow = ImgUtil.bitmapToString(resultBitmap);
                                    }


                                    if (onBasicListener != null) {
                                        onBasicListener.result(true, imgStringNow);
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




    //统一拍照和选择相册的图片是否裁剪返回裁剪后File的图片地址，并将图片大小修改
    private void resolveIcon(Context context,boolean isOriginalImage,final int width, List<Photo> listPhotos, final OnBasicListener onBasicListener){
        // Only the first photo is used. When isOriginalImage is true, the image goes through the
        // square cropper before scaling; when it is false, the file at the path is used as it is.
        if(isOriginalImage){
            //说明没有裁剪 需要裁剪
            final String filePath = listPhotos.get(0).path;
            YYCutSDK.getInstance(context).cut(filePath, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                @Override
                public void result(boolean isSuccess, String resultFilePath, Bitmap resultBitmap) {
                    if(isSuccess){
                        String imgStringNow;
                        // Same width rule as in edit: 0 keeps the cropped bitmap's size, and any
                        // other value scales it, for example to 100 when called from showMenu.
                        if(width!=0){
                            Bitmap zoomed = ImgUtil.zoomImgWidth(resultBitmap,width);
                            imgStringNow = ImgUtil.bitmapToString(zoomed);
                        }else {
                            imgStringNow = ImgUtil.bitmapToString(resultBitmap);
                        }
                        if (onBasicListener != null) {
                            onBasicListener.result(true, imgStringNow);
                        }
                    }else {
                        if (onBasicListener != null) {
                            onBasicListener.result(false,null);
                        }
                    }
                }
            });
        }else {
            //已经裁剪 直接使用
            Bitmap bitmap = BitmapFactory.decodeFile(listPhotos.get(0).path);
            if(width!=0){
                bitmap = ImgUtil.zoomImgWidth(bitmap,width);
            }
            if (onBasicListener != null) {
                onBasicListener.result(true, ImgUtil.bitmapToString(bitmap));
            }
        }
    }



    private Bitmap drawableToBitmap(Drawable drawable)
    {
        // The drawable's intrinsic size becomes the bitmap's size. Bitmap.createBitmap throws for
        // a width or height of 0 or less, which is what intrinsic size returns for drawables that
        // have no size.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Opaque drawables use RGB_565 at 2 bytes per pixel, and all others use ARGB_8888 to keep
        // alpha. For a 96×96 icon that is 18,432 bytes when opaque and 36,864 bytes when
        // translucent.
        Bitmap.Config config = drawable.getOpacity()!= PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap mBitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(mBitmap);
        // Setting the bounds to the full bitmap makes draw fill the whole canvas; without it the
        // drawable would draw into whatever bounds it had before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return mBitmap;
    }
}
