/*
 * Drives each stored action type through DoActionMethod.doAction from a freshly launched main
 * screen. It checks the effect through Robolectric shadows: a started intent, a toast, a ringer or
 * volume level, a system setting, an added window or a dialog. Many tests run the same action
 * twice, once with a prerequisite missing and once after granting it through a shadow. The missing
 * prerequisite may be the app not installed, a permission not granted, or no activity able to
 * resolve the intent. Running it twice covers both the refusal branch and the working branch.
 */
package com.fenmeza.baddoublezxing;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmeza.baddoublezxing.Activity.MainActivity;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.DoubleBindAction.DoActionMethod;
import com.fenmeza.baddoublezxing.DoubleBindAction.ToolEnum;
import com.fenmeza.baddoublezxing.Tool.WatePngActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.fenmeza.baddoublezxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunActionsTest {

    /** Runs a stored action as the grid's 执行动作 does. */
    private static void run(ToolEnum tool, ValueBean value) {
        // Launching may queue intents of its own; the loop that follows pops started() until it is
        // empty, so later assertions see only what the action started.
        MainActivity main = launch();
        while (started() != null) ;
        // The tool and its value are stored as a row first, and the returned bean is what doAction
        // runs, with the activity as its context.
        DoActionMethod.doAction(main, store(tool, value));
        // Looper work that the action posts, such as toasts and dialogs, is run before the caller
        // asserts.
        idle();
    }

    private static void grant(String... permissions) {
        // Permissions are granted on the shadow application so that actions checking them take
        // their allowed branch.
        shadowOf(app()).grantPermissions(permissions);
    }

    @Test
    public void actionsNeedingAnAppRunOnlyWhenItIsInstalled() {
        // With the target package absent, the action only toasts and starts nothing.
        run(ToolEnum.WxZxing, null);
        assertEquals("请先安装微信！", toast());
        assertNull(started());

        // Once the package is installed, the same action starts an intent aimed at that package
        // and carrying the scanner-shortcut extra set to true.
        install("com.tencent.mm", "WeChat");
        run(ToolEnum.WxZxing, null);
        Intent scan = started();
        assertEquals("com.tencent.mm", scan.getComponent().getPackageName());
        assertTrue(scan.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
    }

    @Test
    public void shortcutsOfOtherAppsStartTheirIntentsOrTellWhyNot() {
        install("com.tencent.mm", "WeChat");
        install("com.sankuai.meituan", "Meituan");
        // Each shortcut is checked by the fields it must carry: an action plus a launch-type
        // extra, or a deep-link URI.
        run(ToolEnum.TOOL_WX_FU, null);
        Intent pay = started();
        assertEquals("com.tencent.mm.ui.ShortCutDispatchAction", pay.getAction());
        assertEquals("launch_type_offline_wallet", pay.getStringExtra("LauncherUI.Shortcut.LaunchType"));
        run(ToolEnum.MtZxing, null);
        assertEquals(Uri.parse("imeituan://www.meituan.com/scanQRCode"), started().getData());
        run(ToolEnum.TOOL_ZFB_FU, null);
        assertEquals(Uri.parse("alipays://platformapi/startapp?appId=20000056"), started().getData());

        // checkActivities(true) makes unresolvable intents fail to start, so the actions reach
        // their fallback toasts; the two actions show different messages.
        shadowOf(app()).checkActivities(true);
        run(ToolEnum.MtZxing, null);
        assertEquals("不支持此快捷方式,请检查是否已经安装目标应用！", toast());
        run(ToolEnum.TOOL_WX_CODE, null);
        assertEquals("此手机不支持！", toast());
    }

    @Test
    public void openAppLaunchesTheStoredPackage() {
        install("com.example.notes", "Notes");
        run(ToolEnum.APP_OPEN, value("com.example.notes", false, 0));
        // The stored value is the package name, and the started component is the launcher activity
        // registered for it.
        assertEquals("com.example.notes.Main", started().getComponent().getClassName());
    }

    @Test
    public void systemPagesAndRingerModes() {
        // These pages are checked only by the category or action of the started intent.
        run(ToolEnum.SYSTEM_IMG, null);
        assertTrue(started().hasCategory(Intent.CATEGORY_APP_GALLERY));
        run(ToolEnum.SYSTEM_CAMERA, null);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
        run(ToolEnum.SYSTEM_GOTO_DEV, null);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, started().getAction());

        // Without notification-policy access the ringer cannot be changed, so the action opens the
        // access page and toasts instead.
        run(ToolEnum.SYSTEM_MODEL_QUEIT, null);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started().getAction());
        assertEquals("请先打开免打扰权限", toast());
        // Once access is granted, the ringer mode follows the action: vibrate first, then silent.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        run(ToolEnum.SYSTEM_MODEL_VIBRARY, null);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        run(ToolEnum.SYSTEM_MODEL_QUEIT, null);
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    @Test
    public void wifiBluetoothAndTorchSwitch() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // The on/off state comes from the value's open flag: false turns Wi-Fi off and true turns
        // it on.
        run(ToolEnum.SYSTEM_WIFI, value(null, false, 0));
        assertFalse(wifi.isWifiEnabled());
        run(ToolEnum.SYSTEM_WIFI, value(null, true, 0));
        assertTrue(wifi.isWifiEnabled());

        // BLUETOOTH_CONNECT is granted first, because the adapter's enable and disable calls
        // require it on newer platform levels.
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        run(ToolEnum.SYSTEM_BLUE, value(null, true, 0));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        run(ToolEnum.SYSTEM_BLUE, value(null, false, 0));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        // A camera with id "0" is registered so the torch action has a device. The test only
        // checks that two runs flip the torch, not which state comes first.
        shadowOf(cameras).addCamera("0", Shadow.newInstanceOf(CameraCharacteristics.class));
        run(ToolEnum.SYSTEM_LIGHT, null);
        boolean first = shadowOf(cameras).getTorchMode("0");
        run(ToolEnum.SYSTEM_LIGHT, null);
        assertNotEquals(first, shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void volumeAndBrightnessAreStoredPercentages() throws Exception {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Volume is stored as a percentage of the music stream maximum and scaled with integer
        // division. For example, 50 on a maximum of 15 would give 7, and 100 gives the maximum
        // itself.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        run(ToolEnum.SYSTEM_VOLUME_NUM, value(null, false, 50));
        assertEquals(max * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        run(ToolEnum.SYSTEM_VOLUME_NUM, value(null, false, 100));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        AppOpsManager ops = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Denying WRITE_SETTINGS through app ops makes the brightness action open the
        // write-settings page and toast, writing nothing.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        run(ToolEnum.SYSTEM_SCREEN_NUM, value(null, false, 40));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started().getAction());
        assertEquals("请先打开系统设置", toast());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        run(ToolEnum.SYSTEM_SCREEN_NUM, value(null, false, 40));
        // With the op allowed, 40 percent of the 0–255 brightness range is written: 255 * 40 / 100
        // = 102.
        assertEquals(102, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void callDialsTheStoredNumberOnlyWithThePhonePermission() {
        run(ToolEnum.TOOL_CALL, value("13800138000", false, 0));
        // Without CALL_PHONE, no queued intent may be ACTION_CALL; the loop checks every intent,
        // not only the first.
        for (Intent next = started(); next != null; next = started()) assertNotEquals(Intent.ACTION_CALL, next.getAction());
        grant(Manifest.permission.CALL_PHONE);
        // With the permission granted, the stored number is dialled directly as a tel: URI on an
        // ACTION_CALL intent.
        run(ToolEnum.TOOL_CALL, value("10086", false, 0));
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }

    @Test
    public void webPageOpensTheStoredUrl() {
        // The stored URL is opened with ACTION_VIEW exactly as stored.
        run(ToolEnum.TOOL_WEB, value("https://news.example.com", false, 0));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://news.example.com"), view.getData());
    }

    @Test
    public void quickLockCoversTheScreenUntilADoubleTap() {
        run(ToolEnum.TOOL_LOCK_VIEW, null);
        // Without overlay permission, the lock action only sends the user to the overlay settings
        // page.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        // Windows are snapshotted before the run so the difference shows only the views the action
        // adds. Keeping views of plain class View leaves the cover alone.
        List<View> before = new ArrayList<>(windows.getViews());
        run(ToolEnum.TOOL_LOCK_VIEW, null);
        List<View> covers = new ArrayList<>(windows.getViews());
        covers.removeAll(before);
        covers.removeIf(view -> view.getClass() != View.class);
        assertEquals(1, covers.size());
        View cover = covers.get(0);
        long now = SystemClock.uptimeMillis();
        // Two ACTION_DOWN events 100 ms apart count as a double tap, after which the cover window
        // must be gone.
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(windows.getViews().contains(cover));
    }

    @Test
    public void showPictureShowsTheStoredFileOrSaysItIsMissing() throws Exception {
        // A 20×10 image's path is stored; the dialog must show it with no title view and with a
        // bitmap 20 pixels wide.
        File cat = picture(Environment.DIRECTORY_PICTURES, "cat.png", solid(20, 10, Color.GREEN));
        run(ToolEnum.TOOL_ShowImg, value(cat.getAbsolutePath(), false, 0));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNull(shown.findViewById(android.R.id.title));
        assertEquals(20, ((android.graphics.drawable.BitmapDrawable) inDialog(shown, ImageView.class).get(0).getDrawable()).getBitmap().getWidth());

        // A path with no file behind it produces the missing-image toast instead of a dialog.
        run(ToolEnum.TOOL_ShowImg, value(new File(cat.getParent(), "gone.png").getAbsolutePath(), false, 0));
        assertEquals("图片不存在！", toast());
    }

    /**
     * NATIVE graphics mode makes canvas drawing change real pixels, which the pixel count below
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void watermarkDrawsTheTextOnANewFile() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = picture(Environment.DIRECTORY_PICTURES, "photo.png", solid(240, 160, Color.BLUE));
        run(ToolEnum.TOOL_Water, null);
        Intent open = started();
        // The action picks the photo just written and hands its path to the editor through the
        // imgPath extra.
        assertEquals(photo.getAbsolutePath(), open.getStringExtra("imgPath"));

        WatePngActivity water = Robolectric.buildActivity(WatePngActivity.class, open).setup().get();
        water.findViewById(R.id.id_save).performClick();
        // Saving with empty text only prompts for text and writes nothing.
        assertEquals("请输入水印文字！", toast());
        for (String text : new String[]{"HELLO", "水印"}) {
            ((EditText) water.findViewById(R.id.id_text)).setText(text);
            water.findViewById(R.id.id_save).performClick();
            // The save toast ends with the output path after its fixed prefix, so the path is cut
            // out and decoded.
            String path = toast().substring("水印已保存：".length());
            Bitmap marked = BitmapFactory.decodeFile(path);
            assertNotEquals(photo.getAbsolutePath(), path);
            assertEquals(240, marked.getWidth());
            int changed = 0;
            // The source is pure blue, so its red channel is 0, and any lower-half pixel with red
            // above 128 comes from drawn text. More than 50 such pixels are required for both the
            // Latin and the Chinese text.
            for (int x = 0; x < 240; x++) for (int y = 80; y < 160; y++) if (Color.red(marked.getPixel(x, y)) > 128) changed++;
            assertTrue(changed > 50);
        }
        // The source must still be pure blue, so the watermark goes to a new file rather than over
        // the photo.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(photo.getAbsolutePath()).getPixel(200, 150));
    }

    @Test
    public void generalScanReadsTheCodeAndCopiesIt() throws Exception {
        // Without CAMERA the scan action shows no dialog at all.
        run(ToolEnum.Zxing_SAO, null);
        assertNull(ShadowDialog.getLatestDialog());

        grant(Manifest.permission.CAMERA);
        // A QR code is drawn pixel by pixel into a white bitmap and saved in DCIM, where the scan
        // action reads the photo.
        BitMatrix code = new QRCodeWriter().encode("https://scan.example.com/42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = solid(200, 200, Color.WHITE);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) if (code.get(x, y)) qr.setPixel(x, y, Color.BLACK);
        picture(Environment.DIRECTORY_DCIM, "qr.png", qr);
        run(ToolEnum.Zxing_SAO, null);
        assertEquals("https://scan.example.com/42", shadowOf(dialog()).getMessage().toString());
        // The positive button copies the decoded text to the clipboard and toasts.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://scan.example.com/42", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", toast());

        dialog().dismiss();
        File blank = picture(Environment.DIRECTORY_DCIM, "blank.png", solid(200, 200, Color.WHITE));
        // Dating the blank image a minute ahead makes it the newest file. Nothing decodes from it,
        // so the earlier dismissed dialog is the latest and is not showing.
        blank.setLastModified(System.currentTimeMillis() + 60000);
        run(ToolEnum.Zxing_SAO, null);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void photoShoppingSharesTheWholePhotoToTheNamedActivity() throws Exception {
        install("com.jingdong.app.mall", "JD");
        grant(Manifest.permission.CAMERA);
        picture(Environment.DIRECTORY_DCIM, "goods.png", solid(120, 90, Color.RED));
        // The action wraps a SEND intent in a chooser, aims it at the named activity, and shares
        // the photo through the app's file provider.
        run(ToolEnum.JDBuy, null);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.jingdong.app.mall.open.PhotoBuyActivity", send.getComponent().getClassName());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // These 49 characters are the content scheme plus the provider authority; the rest of the
        // URI is its path.
        assertEquals("content://com.fenmeza.baddoublezxing.fileprovider", shared.toString().substring(0, 49));
        // The URI's last segment names a file in the app's files directory. Its 120×90 size shows
        // the whole photo was shared uncropped.
        Bitmap sent = BitmapFactory.decodeFile(new File(app().getFilesDir(), shared.getLastPathSegment()).getAbsolutePath());
        assertEquals(120, sent.getWidth());
        assertEquals(90, sent.getHeight());

        // With activity checking on, the chooser cannot start and the not-supported toast appears.
        shadowOf(app()).checkActivities(true);
        run(ToolEnum.JDBuy, null);
        assertEquals("此手机不支持！", toast());
    }
}
