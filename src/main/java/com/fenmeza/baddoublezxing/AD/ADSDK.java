package com.fenmeza.baddoublezxing.AD;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt: it shows no ad and reports at once. HOST is
 * where the agreement pages are read from (they ship in the app's assets), and nowCheckVersion is
 * the store channel ("HW" asks the user before the app list is read).
 */
public class ADSDK {
    public static final String HOST = "file:///android_asset";
    public static String nowCheckVersion = "HW";
    public static boolean mIsGDT = false;

    private static final ADSDK ourInstance = new ADSDK();

    public interface OnADFinishListener {
        void result(boolean finish);
    }

    public static ADSDK getInstance() {
        return ourInstance;
    }

    public void showAD(Activity activity, boolean isFirst, OnADFinishListener listener) {
        // Reports false at once and on the caller's thread, so the caller carries straight on with
        // no ad shown.
        listener.result(false);
    }
}
