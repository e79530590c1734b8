/*
 * Reads the app's version and the device's brand, model, Android release and device id. Lookup
 * failures become 0 or an empty string, so callers never handle exceptions.
 */
package com.fenmeza.baddoublezxing.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenmeza.baddoublezxing.AD.MyApp;

public class PhoneUtil {

    /**
     * Looks up this package through MyApp's context with flags 0, since only the version fields
     * are read.
     */
    private static PackageInfo packageInfo() throws Exception {
        Context context = MyApp.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getAPPVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAPPVersionName() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device id the system gives, or "" when it refuses or has none. */
    public static String getIMEI(Context context) {
        try {
            // Any exception is caught, such as a refused permission or a missing telephony
            // service, and gives "".
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
