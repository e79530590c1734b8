// Stand-in for the maker's view library (not served): toasts, the signature check, a bottom list
// menu and an installed-app chooser, on plain Android dialogs.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.security.MessageDigest;
import java.util.List;

public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();
    private static Context sContext;

    public enum YToastEnum {
        success, err, warn, info
    }

    public interface OnAppChoseListener {
        void result(boolean isSuccess, AppBean appBean);
    }

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        ToastUtil.init(sContext);
    }

    public static void toast(YToastEnum type, String msg) {
        switch (type) {
            case success:
                ToastUtil.success(msg);
                break;
            case err:
                ToastUtil.err(msg);
                break;
            case warn:
                ToastUtil.warning(msg);
                break;
            default:
                ToastUtil.info(msg);
                break;
        }
    }

    /** True when the MD5 of the app's signing certificate is the given hex string. */
    public boolean isRightSignString(String md5) {
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    public void showBottomListMenu(Context context, String title, final String[] items, final OnSelectListener listener) {
        show(context, new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelect(which, items[which]);
                    }
                }).create());
    }

    /** Lists the installed apps by name; the chosen one comes back with its icon. */
    public void choseAPP(Context context, String title, final OnAppChoseListener listener) {
        final PackageManager pm = context.getPackageManager();
        final List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).loadLabel(pm).toString();
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true, new AppBean(apps.get(which).loadIcon(pm)));
                    }
                }).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.result(false, null);
            }
        });
        show(context, dialog);
    }

    /** Shown at the bottom; outside an activity the dialog needs the overlay window type. */
    private static void show(Context context, AlertDialog dialog) {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }
}
