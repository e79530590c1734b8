/*
 * Turns a chosen tool type into a BindBean action by showing the matching input UI, then building
 * a new bean or updating an existing one. addTool opens a permission-gated image picker, a text
 * dialog, an on/off bottom menu or a progress slider, and each callback passes the input to
 * addBean, addEnable or addProgress, which wrap it in a fresh ValueBean. If an existing bean is
 * passed, those helpers go through saveEdited, which changes that bean and stores it via add00;
 * otherwise a new BindBean is built and only handed to the listener. Results come back through the
 * listener from UI callbacks rather than as a return value.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.InputType;

import com.fenmeza.baddoublezxing.AD.OnBasicListener;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.Util.EditDialogUtil;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.LayoutDialogUtil;
import com.fenmeza.baddoublezxing.Util.PhoneUtil;
import com.fenmeza.baddoublezxing.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;

public class ActionEditSDK {

    /**
     * Callback that receives the created or edited bean once the user finishes the input UI;
     * callers may pass null, in which case the result is dropped.
     */
    public interface OnBindBeanListener {

         void result(BindBean bindBean);
    }

    /**
     * Eagerly created single instance; the class keeps no mutable fields, so every caller shares
     * it without setup.
     */
    private static final ActionEditSDK ourInstance = new ActionEditSDK();

    public static ActionEditSDK getInstance() {
        return ourInstance;
    }

    /**
     * Private so that getInstance is the only way to reach the class.
     */
    private ActionEditSDK() {
    }

    /**
     * 添加动作
     *
     * @param mContext    上下文
     * @param mToolEnum   使用哪个工具添加
     * @param mBindBeanold 原动作，不为空时为编辑模式
     */
    public void addTool(Context mContext, ToolEnum mToolEnum, BindBean mBindBeanold, OnBindBeanListener onBindBeanListener) {


        // The switch only opens UI; nothing is built until a dialog callback fires. Each case
        // reads the old bean's value to prefill its dialog when editing, and falls back to a fixed
        // default for a new action.
        switch (mToolEnum) {

            case TOOL_ShowImg://选择并打开图片
                // The picker opens only after storage permission is granted; on refusal nothing
                // happens and the listener is never called.
                YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n" +
                                "读取本地图片文件、编辑图片、保存图片、分享图片等",
                        new OnPerListener() {
                            @Override
                            public void result(boolean isOK, String msg) {

                                if (isOK) {
                                    // Asks for a single image; the path of the first returned
                                    // photo becomes the action value, and the tool's action name
                                    // becomes the bind name.
                                    YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> images, boolean origin) {
                                            addBean(mContext, mBindBeanold, mToolEnum, mToolEnum.getActionName(), images.get(0).path, onBindBeanListener);
                                        }

                                        // Cancelling the picker leaves everything unchanged and
                                        // never calls the listener.
                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
                break;
            case TOOL_CALL://拨打电话
                String phonenum = "";
                if (mBindBeanold != null) {
                    // Prefills the dialog with the stored number so editing shows the current
                    // value.
                    phonenum = mBindBeanold.getMValueBean().getValue();//回显
                }
                EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_PHONE, mToolEnum.getActionName(), "", "请输入号码", phonenum, new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                        // The bind name is a fixed prefix plus the typed number, while the raw
                        // number is stored as the value.
                        addBean(mContext, mBindBeanold, mToolEnum, "拨号：" + text, text, onBindBeanListener);
                    }
                });
                break;
            case TOOL_WEB://打开网页
                // A new web action starts with only the scheme in the URL field and an empty name;
                // in edit mode both come from the old bean.
                String oldUrl = "https://";
                String oldName = "";
                if (mBindBeanold != null) {
                    oldName = mBindBeanold.getBindName();
                    oldUrl = mBindBeanold.getMValueBean().getValue();
                }
                EditDialogUtil.getInstance().editOpenWeb(mContext, oldName, oldUrl, new EditDialogUtil.UrlSchemeMethod() {
                    @Override
                    public void edit(String name, String url) {
                        addBean(mContext, mBindBeanold, mToolEnum, name, url, onBindBeanListener);
                    }
                });
                break;
            case SYSTEM_WIFI://开关wifi
                // The switch cases do not prefill from the old bean; the chosen menu label becomes
                // the bind name and the open/closed choice the value.
                bottomSwitch(mContext, "打开wifi", "关闭wifi", new OnBasicListener() {
                    @Override
                    public void result(boolean isOK, String text) {
                        addEnable(mContext, mBindBeanold, mToolEnum, text, isOK, onBindBeanListener);
                    }
                });

                break;
            case SYSTEM_BLUE://开关蓝牙
                bottomSwitch(mContext, "打开蓝牙", "关闭蓝牙", new OnBasicListener() {
                    @Override
                    public void result(boolean isOK, String text) {
                        addEnable(mContext, mBindBeanold, mToolEnum, text, isOK, onBindBeanListener);
                    }
                });
                break;
            case SYSTEM_VOLUME_NUM: //调节音量
                // A new slider starts at 50; when editing it starts at the stored progress.
                int volume = 50;
                if (mBindBeanold != null) {
                    volume = mBindBeanold.getMValueBean().getProgress();
                }
                LayoutDialogUtil.getInstance().bottomProgress(mContext, "音量", volume, new LayoutDialogUtil.OnProgressListener() {
                    @Override
                    public void result(int i) {

                        // For example, picking 30 gives a bind name of the prefix followed by 30,
                        // and a progress value of 30.
                        addProgress(mContext, mBindBeanold, mToolEnum, "音量:" + i, i, onBindBeanListener);

                    }
                });

                break;
            case SYSTEM_SCREEN_NUM: //调节屏幕亮度

                int brightness = 50;
                if (mBindBeanold != null) {
                    brightness = mBindBeanold.getMValueBean().getProgress();
                }
                LayoutDialogUtil.getInstance().bottomProgress(mContext, "屏幕亮度", brightness, new LayoutDialogUtil.OnProgressListener() {
                    @Override
                    public void result(int i) {
                        addProgress(mContext, mBindBeanold, mToolEnum, "屏幕亮度:" + i, i, onBindBeanListener);

                    }
                });
                break;

            // Unsupported tools only show a warning toast, and the listener is never called.
            default://不支持的动作
                ToastUtil.warning("此动作不支持");
                break;

        }


    }

    /**
     * 弹出开关对话框
     */
    private void bottomSwitch(Context mContext, String open, String close, OnBasicListener mOnBasicListener) {
        String[] arrs = {open, close};
        YYSDK.getInstance().showBottomListMenu(mContext, null, arrs,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String str) {
                        // Position 0 is the first label, passed in as open, and maps to true; any
                        // other position maps to false. The label text is passed on so it can
                        // serve as the bind name.
                        if (position == 0) {
                            mOnBasicListener.result(true, str);
                        } else {
                            mOnBasicListener.result(false, str);
                        }
                    }
                });
    }

    /**
     * 提交数据
     */
    private void addBean(Context mContext, BindBean mBindBeanold, ToolEnum mToolEnum, String bindName, String bindActionValue, OnBindBeanListener onBindBeanListener) {
        // Text-valued actions store the input only in the value field of a new ValueBean.
        ValueBean valueBean = new ValueBean();
        valueBean.setValue(bindActionValue);
        // In edit mode the old ValueBean is replaced, not merged, so any other fields it held are
        // lost.
        if (mBindBeanold != null) {//修改
            saveEdited(mBindBeanold, bindName, valueBean, onBindBeanListener);
        } else {
            // The sort value is the current count of stored beans; with 5 stored, the new bean
            // gets 5. The icon is decoded from the tool's drawable and converted to a string for
            // storage.
            BindBean newBean = new BindBean(null,
                    TimeUtils.createID(), //绑定名的id
                    bindName, //绑定名
                    ImgUtil.bitmapToString(BitmapFactory.decodeResource(mContext.getResources(), mToolEnum.getActionImg())), //动作图标
                    mToolEnum.toString(), //动作的类型（此动作是哪个操作）
                    BindBeanSqlUtil.getInstance().searchAll().size(), //新排序的大小
                    TimeUtils.createActionID(), //动作名的id
                    PhoneUtil.getAPPVersionCode(), //版本号
                    PhoneUtil.getAPPVersionName(), //版本名
                    valueBean
            );//动作值 (比如打开的网页地址）

            // A new bean is not written here; it only reaches storage if the listener saves it.
            if (onBindBeanListener != null){
                onBindBeanListener.result(newBean);
            }
        }
    }

    /**
     * In edit mode the bean keeps its ids, icon and sort position. Its name and ValueBean are
     * swapped and the bean saved through add00.
     */
    private void saveEdited(BindBean mBindBeanold, String bindName, ValueBean valueBean, OnBindBeanListener onBindBeanListener) {
        // Only the name and value change, so the ids, icon, type and sort position survive the
        // edit.
        mBindBeanold.setMValueBean(valueBean);
        mBindBeanold.setBindName(bindName);
        // Stores the bean before the listener runs, so the edit persists even if the listener is
        // null.
        BindBeanSqlUtil.getInstance().add00(mBindBeanold);
        if (onBindBeanListener != null){
            onBindBeanListener.result(mBindBeanold);
        }
    }

    /**
     * Toggle actions update the edited bean in place; otherwise they build a new BindBean with a
     * fresh id, and nothing is written to the database here.
     */
    private void addEnable(Context mContext, BindBean mBindBeanold, ToolEnum mToolEnum, String bindName,boolean isOpen, OnBindBeanListener onBindBeanListener) {
            ValueBean valueBean = new ValueBean();
            // Toggle actions store only the open flag; true means the first menu item was picked.
            valueBean.setOpen(isOpen);
            if (mBindBeanold != null) {//修改
                saveEdited(mBindBeanold, bindName, valueBean, onBindBeanListener);
                return;
            }

            // Built the same way as in addBean, except that the ValueBean holds the open flag
            // instead of text.
            BindBean newBean = new BindBean(null,
                    TimeUtils.createID(), //绑定名的id
                    bindName, //绑定名
                    ImgUtil.bitmapToString(BitmapFactory.decodeResource(mContext.getResources(), mToolEnum.getActionImg())), //动作图标
                    mToolEnum.toString(), //动作的类型（此动作是哪个操作）
                    BindBeanSqlUtil.getInstance().searchAll().size(), //新排序的大小
                    TimeUtils.createActionID(), //动作名的id
                    PhoneUtil.getAPPVersionCode(), //版本号
                    PhoneUtil.getAPPVersionName(), //版本名
                    valueBean
            );//动作值（开或关）

            if (onBindBeanListener != null){
                onBindBeanListener.result(newBean);
            }

    }

    /**
     * Slider counterpart of addBean: the chosen integer goes into the ValueBean's progress field,
     * and the bean is either saved in edit mode or built new and passed to the listener.
     */
    private void addProgress(Context mContext, BindBean mBindBeanold, ToolEnum mToolEnum, String bindName, int bindActionValue, OnBindBeanListener onBindBeanListener) {
        ValueBean valueBean = new ValueBean();
        valueBean.setProgress(bindActionValue);
        if (mBindBeanold != null) {
            saveEdited(mBindBeanold, bindName, valueBean, onBindBeanListener);
        } else {
            // The sort value again comes from the stored bean count, so two beans built before
            // either one is saved get the same number.
            BindBean newBean = new BindBean(null,
                    TimeUtils.createID(), //绑定名的id
                    bindName, //绑定名
                    ImgUtil.bitmapToString(BitmapFactory.decodeResource(mContext.getResources(), mToolEnum.getActionImg())), //动作图标
                    mToolEnum.toString(), //动作的类型（此动作是哪个操作）
                    BindBeanSqlUtil.getInstance().searchAll().size(), //新排序的大小
                    TimeUtils.createActionID(), //动作名的id
                    PhoneUtil.getAPPVersionCode(), //版本号
                    PhoneUtil.getAPPVersionName(), //版本名
                    valueBean
            );//动作值（进度）

            if (onBindBeanListener != null){
                onBindBeanListener.result(newBean);
            }
        }
    }
}
