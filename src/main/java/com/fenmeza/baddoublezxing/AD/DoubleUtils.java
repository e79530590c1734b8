/*
 * Keeps two stored values for the double-tap feature in the private preferences file
 * "DoubleUtils": whether the tip is to be shown, and the saved wallpaper as text. open() stores
 * the current wallpaper before asking for the live wallpaper, and DoubleWallpaperService later
 * reads that text back through getSaveBitmap to draw it. isRunning tells whether the active live
 * wallpaper comes from a given package, and stop() clears the wallpaper.
 */
package com.fenmeza.baddoublezxing.AD;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.LayoutDialogUtil;

/**
 * The double-tap feature: the app's live wallpaper (DoubleWallpaperService) draws the wallpaper
 * that was in use when it was opened and shows the floating action list on a double tap.
 */
public class DoubleUtils {
    /**
     * Eager singleton with no instance state; every stored value lives in the preferences file.
     */
    private static final DoubleUtils ourInstance = new DoubleUtils();
    private static final String PREFS = "DoubleUtils";
    private static final String SHOW_TIP = "showTip";
    private static final String SAVE_BITMAP = "saveBitmap";

    public interface OnResultClickListener {
        void result(boolean show);
    }

    public static DoubleUtils getInstance() {
        return ourInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * False until the key has been written once.
     */
    public static boolean getShowTip(Context context) {
        return prefs(context).getBoolean(SHOW_TIP, false);
    }

    public static void setShowTip(Context context, boolean show) {
        prefs(context).edit().putBoolean(SHOW_TIP, show).apply();
    }

    /**
     * Returns the default when nothing was ever stored.
     */
    public static String getSaveBitmap(Context context) {
        return prefs(context).getString(SAVE_BITMAP, "");
    }

    public static void setSaveBitmap(Context context, String bitmap) {
        prefs(context).edit().putString(SAVE_BITMAP, bitmap).apply();
    }

    public static void showTip(Activity activity, final OnResultClickListener listener) {
        // The dialog's answer is passed on to the caller's listener unchanged.
        LayoutDialogUtil.showSureDialog(activity, false, "温馨提示",
                "开启后，本应用会成为您的动态壁纸（显示您当前的壁纸），双击桌面空白处即可弹出快捷动作列表。",
                true, false, "取消", "开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean sure) {
                        listener.result(sure);
                    }
                });
    }

    /** Saves the current wallpaper, then asks the system to set the app's live wallpaper. */
    public void open(Activity activity) {
        // getDrawable can return null; the empty text stored then makes the service draw plain
        // black.
        Drawable wallpaper = WallpaperManager.getInstance(activity).getDrawable();
        // The bitmap is kept as text in preferences so the wallpaper service can read it on every
        // redraw.
        setSaveBitmap(activity, wallpaper == null ? "" : ImgUtil.bitmapToString(ImgUtil.drawableToBitmap(wallpaper)));
        // Opens the system's live-wallpaper preview with this app's service chosen; the user still
        // confirms it there.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, DoubleWallpaperService.class));
        activity.startActivity(intent);
    }

    public boolean isRunning(Context context, String packageName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo is null while a static wallpaper is set, so the result is false then.
        return info != null && info.getPackageName().equals(packageName);
    }

    /** Clearing the wallpaper puts the system's default in place of the live wallpaper. */
    public void stop() {
        try {
            // Uses the application context because stop() takes none; any failure is printed and
            // swallowed.
            WallpaperManager.getInstance(MyApp.getContext()).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
