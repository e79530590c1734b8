package com.fenmeza.baddoublezxing.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored flags: FisrtData (true until the first-run rows are seeded), KnowTip (the main tip was
 * dismissed), HasPer (the user agreed to the app list being read), QuickTip (the quick tip was seen).
 */
public class DataUtil {
    private static final String PREFS = "DataUtil";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * apply writes in the background, but a read straight after it already sees the new value.
     */
    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getFirstData(Context context) {
        // The key is used as spelled, because renaming it would reset the flag on existing
        // installs; its default of true makes a fresh install count as first run.
        return prefs(context).getBoolean("FisrtData", true);
    }

    public static void setFirstData(Context context, boolean value) {
        put(context, "FisrtData", value);
    }

    public static boolean getKnowTip(Context context) {
        return prefs(context).getBoolean("KnowTip", false);
    }

    public static void setKnowTip(Context context, boolean value) {
        put(context, "KnowTip", value);
    }

    public static boolean getHasPer(Context context) {
        return prefs(context).getBoolean("HasPer", false);
    }

    public static void setHasPer(Context context, boolean value) {
        put(context, "HasPer", value);
    }

    public static boolean getQuickTip(Context context) {
        return prefs(context).getBoolean("QuickTip", false);
    }

    public static void setQuickTip(Context context, boolean value) {
        put(context, "QuickTip", value);
    }
}
