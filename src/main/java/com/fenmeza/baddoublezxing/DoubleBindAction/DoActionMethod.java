/*
 * Runs one stored binding as a device action. doAction turns the binding's action type into a
 * ToolEnum constant and checks that any app the constant requires is installed. doActionMethod
 * then switches on that constant, and most branches either build an Intent and start it through
 * the application context with FLAG_ACTIVITY_NEW_TASK, or hand off to ActionSDK. Camera, storage
 * and phone branches first ask for permission and do their work only inside the permission
 * callback. The shared static state is mIntent, which every launch helper overwrites, and
 * mLightOpen, which keeps the torch state between calls.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.ZxindSDK.ZxingSdk;
import com.fenmeza.baddoublezxing.AD.MyApp;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.Tool.WatePngActivity;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.LayoutDialogUtil;
import com.fenmeza.baddoublezxing.Util.LogUtil;
import com.fenmeza.baddoublezxing.Util.TimeUtils;
import com.youyi.lockviewsdk.YYYLockViewSDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DoActionMethod {
    /**
     * Log tag used by Log.d in the dispatcher and by LogUtil in openCalendar.
     */
    private static final String TAG = "ActionMethod";
    /**
     * A static boolean starts as false, so the first SYSTEM_LIGHT action turns the light on. It
     * only tracks changes made through this class and is kept only for the life of the process.
     */
    private static boolean mLightOpen;
    /**
     * Scratch Intent shared by the launch helpers. Each helper assigns a new Intent before
     * starting it, and nothing reads the field afterwards.
     */
    private static Intent mIntent;

    /**
     * Enum.valueOf throws IllegalArgumentException when the stored action type matches no ToolEnum
     * constant name exactly. Nothing here catches that exception, so it reaches the caller.
     */
    public static void doAction(Context context, BindBean bindBean) {
        ToolEnum te = ToolEnum.valueOf(bindBean.getBindActionType());
        String limitPackName = te.getLimitPackName();
        // A null or empty limit package means the action needs no particular app, so the install
        // check is skipped. Otherwise a missing package shows an error toast and the action is not
        // run.
        if (!TextUtils.isEmpty(limitPackName)) {
            if (!checkHasPackName(MyApp.getContext(), limitPackName)) {
                ToastUtil.err("请先安装" + te.getLimitAPPName() + "！");
                return;
            }
        }
        doActionMethod(context, bindBean, te);
    }


    /**
     * The passed context is used only for permission requests and the image picker. Every other
     * launch goes through MyApp.getContext(), which is why those Intents add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static void doActionMethod(Context context, BindBean bindBean, ToolEnum actionEnum) {

        // Read once for all branches. Only the branches that call getValue, isOpen or getProgress
        // need it to be non-null for their action.
        final ValueBean valueBean = bindBean.getMValueBean();
        switch (actionEnum) {
            case SYSTEM_MODEL_QUEIT:
            case SYSTEM_MODEL_VIBRARY:
            case SYSTEM_MODEL_STANDER:
                NotificationManager notificationManager = (NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Below API 24 no check is made. From API 24 on, if do-not-disturb policy access
                // is missing, the settings screen opens and a warning toast shows. The requested
                // ringer mode is not applied, so the user must trigger the binding again after
                // granting access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
                    mIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getContext().startActivity(mIntent);
                    YYSDK.toast(YYSDK.YToastEnum.warn, "请先打开免打扰权限");
                } else {
                    // The inner switch repeats the outer case labels so that the three modes can
                    // share the permission gate above.
                    switch (actionEnum) {
                        case SYSTEM_MODEL_QUEIT:
                            ActionSDK.getInstance().noRingAndVibrateModel(MyApp.getContext());
                            break;
                        case SYSTEM_MODEL_VIBRARY:
                            ActionSDK.getInstance().vibrateModel(MyApp.getContext());
                            break;
                        case SYSTEM_MODEL_STANDER:
                            ActionSDK.getInstance().ringAndVibrateModel(MyApp.getContext());
                            break;
                    }
                }
                break;
            case APP_OPEN:
                Log.d(TAG, "打开APP");
                // The binding's stored value is passed to ActionSDK.openApp as the app to open.
                ActionSDK.getInstance().openApp(MyApp.getContext(), valueBean.getValue(), false);
                break;
            case TOOL_LOCK_VIEW://锁屏
                // If the check made by hasOp fails, openOp is called instead, and the screen is
                // not locked on this call.
                if (!YYPerUtils.hasOp()) {
                    YYPerUtils.openOp();
                } else {
                    YYYLockViewSDK.getInstance().lock();
                    // Blocks the calling thread for 100 ms after lock() returns.
                    mySleep(100);
                }
                break;
            case TOOL_ShowImg:
                // The stored value is treated as a file path. A path that does not exist gives an
                // error toast instead of the image dialog.
                final File file = new File(valueBean.getValue());
                if (file.exists()) {
                    MyApp.getInstance().showImgDialog(file.getAbsolutePath());
                } else {
                    ToastUtil.err("图片不存在！");
                }
                break;
            case TOOL_Water://水印
                // Storage permission with a rationale text. On grant, the picker opens for a
                // single image (count 1) and its path is passed to WatePngActivity in the
                // "imgPath" extra. A denied permission or a cancelled pick does nothing.
                YYPerUtils.sdMIThree(context, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isAllowed, String msg) {
                        if (isAllowed) {
                            YYChoseSDK.getInstance(context).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean uriIsOK) {
                                    Intent intent = new Intent(MyApp.getContext(), WatePngActivity.class);
                                    // Relies on the picker calling onResult only with at least one
                                    // photo.
                                    intent.putExtra("imgPath", photos.get(0).path);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApp.getContext().startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
                break;
            case TOOL_CALL:
                YYPerUtils.callThree(context, "电话权限申请目的：\n用于快速拨打指定号码！", new OnPerListener() {
                    @Override
                    public void result(boolean isAllowed, String msg) {
                        if (isAllowed) {
                            // Reads the same ValueBean through bindBean; its value is the number
                            // handed to ActionSDK.call.
                            ActionSDK.getInstance().call(MyApp.getContext(), bindBean.getMValueBean().getValue());
                        }
                    }
                });
                break;
            case TOOL_WEB:
                ActionSDK.getInstance().openWeb(MyApp.getContext(), valueBean.getValue());
                break;
            case TOOL_WX_FU:
                try {
                    // The four TOOL_WX branches send the same shortcut-dispatch action to one
                    // package and differ only in the LaunchType extra. Any exception from
                    // startActivity, such as no matching activity, becomes the "not supported"
                    // toast.
                    mIntent = new Intent("com.tencent.mm.ui.ShortCutDispatchAction");
                    mIntent.setPackage("com.tencent.mm");
                    mIntent.putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_offline_wallet");
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getContext().startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("此手机不支持！");
                }
                break;
            case TOOL_WX_CODE:
                try {
                    mIntent = new Intent("com.tencent.mm.ui.ShortCutDispatchAction");
                    mIntent.setPackage("com.tencent.mm");
                    mIntent.putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_my_qrcode");
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getContext().startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("此手机不支持！");
                }
                break;
            case TOOL_WX_VIDEO:
                try {
                    mIntent = new Intent("com.tencent.mm.ui.ShortCutDispatchAction");
                    mIntent.setPackage("com.tencent.mm");
                    mIntent.putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_voip");
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getContext().startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("此手机不支持！");
                }
                break;
            case TOOL_WX_AUDIO:
                try {
                    mIntent = new Intent("com.tencent.mm.ui.ShortCutDispatchAction");
                    mIntent.setPackage("com.tencent.mm");
                    mIntent.putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_voip_audio");
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getContext().startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("此手机不支持！");
                }
                break;
            case TOOL_ZFB_SHOU:
                ActionSDK.getInstance().openZfbShou(MyApp.getContext());
                break;
            case TOOL_ZFB_FU:
                ActionSDK.getInstance().toolZfbCode(MyApp.getContext());
                break;
            // The three camera-to-share cases below differ only in the component that receives the
            // cropped photo.
            case JDBuy:
                buyMethodJD(context);
                break;
            case TBBuy:
                buyMethodTB(context);
                break;
            case WxSend:
                wxSendMethod(context);
                break;
            case Zxing_SAO:
                // Camera permission leads to a scan. A non-empty result opens a dialog with cancel
                // and copy buttons, and an empty or null result is dropped without any message.
                YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean isAllowed, String allowedPer) {
                        if (isAllowed) {
                            ZxingSdk.getInstance(MyApp.getContext()).startScan(true, new ZxingSdk.OnZxingResultListener() {
                                    @Override
                                    public void result(final String msg) {
                                        if (!TextUtils.isEmpty(msg)) {
                                            LayoutDialogUtil.showSureDialog(MyApp.getContext(), true, "识别结果", msg, true, true, "取消", "复制", new LayoutDialogUtil.OnResultClickListener() {
                                                @Override
                                                public void result(boolean isClick) {
                                                    // A true result copies the scanned text to the
                                                    // clipboard and confirms with a success toast; false
                                                    // does nothing.
                                                    if (isClick) {
                                                        setCopyText(MyApp.getContext(), msg);
                                                        ToastUtil.success("复制成功！");
                                                    }
                                                }
                                            });

                                        }
                                    }
                                });
                        }
                    }
                });
                break;
            case WxZxing:
                wxZxing(MyApp.getContext());
                break;
            case ZfbZxing:
                zfbZxing(MyApp.getContext());
                break;
            case JDZxing:
                // Fixed URI schemes all go through openUrlScheme, which shows a toast when no
                // installed app handles the URI.
                openUrlScheme(MyApp.getContext(), "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"saoasao\"}");
                break;
            case MtZxing:
                openUrlScheme(MyApp.getContext(), "imeituan://www.meituan.com/scanQRCode");
                break;
            case TbZxing:
                openUrlScheme(MyApp.getContext(), "taobao://tb.cn/n/scancode");
                break;
            case BBZxing:
                openUrlScheme(MyApp.getContext(), "bilibili://qrcode");
                break;
            case FSZxing:
                openUrlScheme(MyApp.getContext(), "feishu://applink.feishu.cn/client/qrcode/main");
                break;
            case YsfZxing:
                openUrlScheme(MyApp.getContext(), "upwallet://native/scanCode");
                break;
            case SYSTEM_IMG:
                openPhoto();
                break;
            case SYSTEM_CAMERA:
                openCamera();
                break;
            case SYSTEM_RECORD:
                openRecord();
                break;
            case SYSTEM_DATE:
                openCalendar();
                break;
            case SYSTEM_CLOCK:
                openClock();
                break;
            case SYSTEM_GOTO_SETTING:
                ActionSDK.getInstance().gotoSystemSetting(MyApp.getContext());
                break;
            case SYSTEM_GOTO_WIFI:
                ActionSDK.getInstance().gotoSettingWifi(MyApp.getContext());
                break;
            case SYSTEM_GOTO_FLY:
                ActionSDK.getInstance().gotoSettingFly(MyApp.getContext());
                break;
            case SYSTEM_GOTO_DEV:
                ActionSDK.getInstance().gotoSettingDeveloper(MyApp.getContext());
                break;
            case SYSTEM_GOTO_TF:
                ActionSDK.getInstance().gotoSettingMemory(MyApp.getContext());
                break;
            case SYSTEM_GOTO_APP:
                ActionSDK.getInstance().gotoSettingAppList(MyApp.getContext());
                break;
            case SYSTEM_GOTO_AS:
                ActionSDK.getInstance().gotoAccessibilityPermissionSetting(MyApp.getContext());
                break;
            case SYSTEM_WIFI:
                // isOpen gives the target state, true to enable and false to disable, rather than
                // a toggle.
                ActionSDK.getInstance().controlWifi(MyApp.getContext(), valueBean.isOpen());
                break;
            case SYSTEM_BLUE:
                Log.d(TAG, "valueBeanisOpen():" + valueBean.isOpen());
                ActionSDK.getInstance().controlBlueTooth(MyApp.getContext(), valueBean.isOpen());
                break;
            case SYSTEM_LIGHT:
                // Flips mLightOpen and sends the new state. For example, two calls from a fresh
                // process switch the light on and then off.
                if (mLightOpen) {
                    mLightOpen = false;
                    ActionSDK.getInstance().controlLight(MyApp.getContext(), false);
                } else {
                    mLightOpen = true;
                    ActionSDK.getInstance().controlLight(MyApp.getContext(), true);
                }
                break;
            case SYSTEM_VOLUME_NUM:
                // The stored progress is passed unchanged; its scale is whatever
                // ActionSDK.controlVolume expects.
                ActionSDK.getInstance().controlVolume(MyApp.getContext(), valueBean.getProgress());
                break;
            case SYSTEM_SCREEN_NUM:
                // Changing brightness needs the system-settings permission. Without it, a warning
                // toast shows, the permission screen opens, and the brightness is left unchanged.
                if (YYPerUtils.hasSystemSetting()) {
                    ActionSDK.getInstance().saveBrightness(MyApp.getContext(), valueBean.getProgress());
                } else {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "请先打开系统设置");
                    ActionSDK.getInstance().gotoSystemPermissionSetting(MyApp.getContext());
                }
                break;
        }
    }

    /**
     * An interruption is printed and swallowed, so the method returns early without rethrowing.
     */
    private static void mySleep(int i) {
        try {
            Thread.sleep(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chain: camera permission, then camera capture, then a rectangular crop, then a JPEG saved in
     * app files under a TimeUtils.createID() name, then jindonBuy. A denied permission gives a
     * warning toast, and a cancelled capture does nothing.
     */
    private static void buyMethodJD(final Context context) {
        YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
            @Override
            public void result(boolean isAllowed, String allowedPer) {
                if (isAllowed) {
                    YYChoseSDK.getInstance(MyApp.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean uriIsOK) {
                            String path = photos.get(0).path;
                            YYCutSDK.getInstance(MyApp.getContext()).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                @Override
                                public void result(boolean isCutOK, String msg, Bitmap bitmap) {
                                    // If the save returns an empty path, shareByAppOfPng shows the
                                    // share-failed toast instead of launching.
                                    jindonBuy(ImgUtil.saveBitmapToAPPFileJPG(bitmap, TimeUtils.createID()));
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastUtil.warning("缺少相机权限！");
                }
            }
        });
    }

    /**
     * Same chain as buyMethodJD, but it ends in taobBuy.
     */
    private static void buyMethodTB(final Context context) {
        YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
            @Override
            public void result(boolean isAllowed, String allowedPer) {
                if (isAllowed) {
                    YYChoseSDK.getInstance(MyApp.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean uriIsOK) {
                            String path = photos.get(0).path;
                            YYCutSDK.getInstance(MyApp.getContext()).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                @Override
                                public void result(boolean isCutOK, String msg, Bitmap bitmap) {
                                    taobBuy(ImgUtil.saveBitmapToAPPFileJPG(bitmap, TimeUtils.createID()));
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastUtil.warning("缺少相机权限！");
                }
            }
        });
    }

    /**
     * Same chain as buyMethodJD, but it ends in wxSend.
     */
    private static void wxSendMethod(final Context context) {
        YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
            @Override
            public void result(boolean isAllowed, String allowedPer) {
                if (isAllowed) {
                    YYChoseSDK.getInstance(MyApp.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean uriIsOK) {
                            String path = photos.get(0).path;
                            YYCutSDK.getInstance(MyApp.getContext()).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                @Override
                                public void result(boolean isCutOK, String msg, Bitmap bitmap) {
                                    wxSend(ImgUtil.saveBitmapToAPPFileJPG(bitmap, TimeUtils.createID()));
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastUtil.warning("缺少相机权限！");
                }
            }
        });
    }

    /**
     * Sends the saved image to one fixed package and activity pair; the receiving entry points
     * below differ only in that pair.
     */
    public static void taobBuy(String pathFile) {
        shareByAppOfPng(pathFile, "com.taobao.taobao", "com.etao.feimagesearch.IrpActivity");
    }

    public static void jindonBuy(String pathFile) {
        shareByAppOfPng(pathFile, "com.jingdong.app.mall", "com.jingdong.app.mall.open.PhotoBuyActivity");
    }

    public static void wxSend(String pathFile) {
        shareByAppOfPng(pathFile, "com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
    }

    /**
     * Builds an explicit ACTION_SEND of an image, wrapped in a chooser. An empty path returns
     * early with a toast. Any exception while building or starting the intent, such as an unknown
     * component, becomes the "not supported" toast.
     */
    private static void shareByAppOfPng(String pathFile, String com, String activity) {
        try {
            if (TextUtils.isEmpty(pathFile)) {
                ToastUtil.err("分享失败！");
                return;
            }
            Uri screenshotUri = Uri.fromFile(new File(pathFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                screenshotUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(pathFile));
            }
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sendIntent.setType("image/*");
            sendIntent.setComponent(new ComponentName(com, activity));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser is a separate Intent started from the application context, so it needs
            // its own NEW_TASK flag.
            Intent chooser = Intent.createChooser(sendIntent, "分享到");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("此手机不支持！");
        }
    }

    /**
     * Text version of shareByAppOfPng. Despite its name, pathFile carries the text itself, which
     * is sent as EXTRA_TEXT with type text/plain.
     */
    public static void shareByAppOfText(String pathFile, String com, String activity) {
        try {
            if (TextUtils.isEmpty(pathFile)) {
                ToastUtil.err("分享失败！");
                return;
            }
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, pathFile);
            sendIntent.setType("text/plain");
            sendIntent.setComponent(new ComponentName(com, activity));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(sendIntent, "分享到");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("此手机不支持！");
        }
    }

    /**
     * Opens the alarm list. A failure to start it gives a "cannot jump directly" toast.
     */
    private static void openClock() {
        try {
            mIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("此手机不支持直接跳转！");
        }
    }

    /**
     * ACTION_MAIN with CATEGORY_APP_CALENDAR starts whichever app declares itself the calendar. A
     * failure is logged with its message and shown as a toast.
     */
    private static void openCalendar() {
        try {
            mIntent = new Intent(Intent.ACTION_MAIN);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addCategory(Intent.CATEGORY_APP_CALENDAR);
            MyApp.getContext().startActivity(mIntent);
        } catch (Exception e) {
            LogUtil.d(TAG, "此手机不支持直接跳转:" + e.getMessage());
            ToastUtil.err("此手机不支持！");
        }
    }

    /**
     * Sound recorder launch. Unlike the calendar and clock helpers, a failure is only printed, and
     * the user sees nothing.
     */
    private static void openRecord() {
        try {
            mIntent = new Intent();
            mIntent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the camera in still-image mode. Failures are only printed.
     */
    private static void openCamera() {
        try {
            mIntent = new Intent();
            mIntent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the gallery app through CATEGORY_APP_GALLERY. Failures are only printed.
     */
    private static void openPhoto() {
        try {
            mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_APP_GALLERY);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Linear scan of the installed packages with no extra flags, stopping at the first exact
     * match. A null list returns false. From API 30 the list is filtered by package-visibility
     * rules, so the result depends on the app's declared visibility.
     */
    public static boolean checkHasPackName(Context context, String pName) {
        boolean has = false;
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                if (installedPackages.get(i).packageName.equals(pName)) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Parses the scheme string and starts an ACTION_VIEW with NEW_TASK and CLEAR_TOP on the given
     * context. If no activity resolves, the exception becomes the install-check toast.
     */
    public static void openUrlScheme(Context context, String schemData) {
        try {
            Uri uri = Uri.parse(schemData);
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("不支持此快捷方式,请检查是否已经安装目标应用！");
        }
    }


    public static void wxZxing(Context context) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed. The
            // putExtra call then throws NullPointerException, and the catch below turns it into
            // the install toast.
            mIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            mIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装微信！");
        }
    }

    /**
     * Starts the scan screen through a fixed scheme URI. A missing handler gives the install
     * toast.
     */
    public static void zfbZxing(Context context) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装支付宝！");
        }
    }

    /**
     * Puts msg on the clipboard as plain text with the fixed label "Label". Any failure is printed
     * and not reported to the user.
     */
    public static void setCopyText(Context context, String msg) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
