// Stand-in for the maker's permission library (not served): checks Android's runtime permissions
// and special grants, requests the missing ones from an activity and opens the grant pages.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class YYPerUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void image(Context context, String msg, OnPerListener listener) {
        request(context, listener, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void sdThree(Context context, String msg, OnPerListener listener) {
        request(context, listener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void sdMIThree(Context context, String msg, OnPerListener listener) {
        sdThree(context, msg, listener);
    }

    public static void cameraThree(Context context, String msg, OnPerListener listener) {
        request(context, listener, Manifest.permission.CAMERA);
    }

    public static void callThree(Context context, String msg, OnPerListener listener) {
        request(context, listener, Manifest.permission.CALL_PHONE);
    }

    /**
     * Reports true with the permissions when all are granted; otherwise asks an activity for the
     * missing ones (no other context can ask) and reports false with them.
     */
    private static void request(Context context, OnPerListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.result(true, TextUtils.join(",", permissions));
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1);
        }
        listener.result(false, TextUtils.join(",", missing));
    }

    /** The overlay ("draw over other apps") grant. */
    public static boolean hasOp() {
        return Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        open(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + sContext.getPackageName())));
    }

    /** Starting windows from the background rests on the same overlay grant on stock Android. */
    public static boolean hasBgOp() {
        return hasOp();
    }

    public static boolean hasSystemSetting() {
        return Settings.System.canWrite(sContext);
    }

    public static void gotoSettingByPackName(Context context, String packageName) {
        open(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    private static void open(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }
}
