/*
 * Runs the system side of the bound actions. Page-opening methods build an intent and go through
 * start, which adds NEW_TASK and turns any failure into an error toast. The rest call system
 * services directly for ringer mode, Wi-Fi, Bluetooth, volume and brightness. The torch goes
 * through one ToolFlashUtils kept by the singleton and made on first use.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * The system side of the bound actions. Callers pass the application context, so every started
 * page gets NEW_TASK; a page with no handler gives an error toast.
 */
public class ActionSDK {
    private static final ActionSDK ourInstance = new ActionSDK();
    private ToolFlashUtils mFlashUtils;

    public static ActionSDK getInstance() {
        return ourInstance;
    }

    private void start(Context context, Intent intent) {
        try {
            // NEW_TASK is required when the context is not an activity, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.err("此手机不支持！");
        }
    }

    private void startSetting(Context context, String action) {
        start(context, new Intent(action));
    }

    public void openApp(Context context, String packageName, boolean clearTop) {
        // Null when the package is not installed or has no launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.err("请先安装此应用！");
            return;
        }
        start(context, intent);
    }

    public void call(Context context, String number) {
        // ACTION_CALL dials straight away; if the call permission is missing, startActivity throws
        // and start shows the toast.
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public void openWeb(Context context, String url) {
        // A URL that no app handles ends in the error toast from start.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openZfbShou(Context context) {
        // The fixed deep link goes through openWeb, so it has the same error handling.
        openWeb(context, "alipays://platformapi/startapp?appId=20000123");
    }

    public void toolZfbCode(Context context) {
        openWeb(context, "alipays://platformapi/startapp?appId=20000056");
    }

    private void ringerMode(Context context, int mode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    public void noRingAndVibrateModel(Context context) {
        ringerMode(context, AudioManager.RINGER_MODE_SILENT);
    }

    public void vibrateModel(Context context) {
        ringerMode(context, AudioManager.RINGER_MODE_VIBRATE);
    }

    public void ringAndVibrateModel(Context context) {
        ringerMode(context, AudioManager.RINGER_MODE_NORMAL);
    }

    public void gotoSystemSetting(Context context) {
        startSetting(context, Settings.ACTION_SETTINGS);
    }

    public void gotoSettingWifi(Context context) {
        startSetting(context, Settings.ACTION_WIFI_SETTINGS);
    }

    public void gotoSettingFly(Context context) {
        startSetting(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    public void gotoSettingDeveloper(Context context) {
        startSetting(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    public void gotoSettingMemory(Context context) {
        startSetting(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
    }

    public void gotoSettingAppList(Context context) {
        startSetting(context, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
    }

    public void gotoAccessibilityPermissionSetting(Context context) {
        startSetting(context, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    public void gotoSystemPermissionSetting(Context context) {
        // Opens this package's page for the write-settings permission, which saveBrightness's
        // Settings.System writes need.
        start(context, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    public void controlWifi(Context context, boolean open) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(open);
    }

    public void controlBlueTooth(Context context, boolean open) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is null on a device without Bluetooth.
        if (adapter == null) {
            ToastUtil.err("此手机不支持蓝牙！");
        } else if (open) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /** One torch for the process, so that it is closed by the one that opened it. */
    public void controlLight(Context context, boolean open) {
        if (mFlashUtils == null) {
            // Created with the first caller's context and reused after that.
            mFlashUtils = new ToolFlashUtils(context);
        }
        if (open) {
            mFlashUtils.open();
        } else {
            mFlashUtils.close();
        }
    }

    /** progress 0-100 of the music stream's range. */
    public void controlVolume(Context context, int progress) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15 and progress 40 give 15*40/100 = 6, since integer division rounds down;
        // FLAG_SHOW_UI shows the system volume bar.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max * progress / 100, AudioManager.FLAG_SHOW_UI);
    }

    /** progress 0-100 as a manual brightness of 0-255. */
    public void saveBrightness(Context context, int progress) {
        // Switching to manual mode first keeps automatic brightness from overriding the value.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Example: progress 50 gives 50*255/100 = 127.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress * 255 / 100);
    }
}
