/*
 * Robolectric tests of the double-tap live wallpaper feature. They cover the main-screen switch
 * with its overlay check, tip dialog, storage request and live wallpaper pick, as well as the
 * engine drawing the saved wallpaper and the floating list that a quick double tap opens. The
 * shadow below makes WallpaperManager hand back the bitmap a test set, so switching on has
 * something to save. TestUtil helpers drive the screens, and started() takes the next started
 * intent, as the drain loop shows.
 */
package com.fenmeza.baddoublezxing.AD;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.fenmeza.baddoublezxing.Activity.MainActivity;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.DoubleBindAction.ToolEnum;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.ImgUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWallpaperManager;

import static com.fenmeza.baddoublezxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DoubleTapTest.WallpaperShadow.class)
public class DoubleTapTest {

    /** Robolectric keeps a set wallpaper but gives no drawable back; this hands it back. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Returns the system wallpaper bitmap the test stored through setBitmap, or null when
            // none was set.
            Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
        }
    }

    private static CompoundButton doubleSwitch(MainActivity main) {
        // The switch is the second child of the double-tap row, so this index depends on that
        // layout order.
        return (CompoundButton) ((ViewGroup) main.findViewById(R.id.id_double_layout)).getChildAt(1);
    }


    private static DoubleWallpaperService.DoubleEngine engine() {
        DoubleWallpaperService service = Robolectric.setupService(DoubleWallpaperService.class);
        // Each call builds a new service and engine, so an engine made after a setting changes
        // sees the new value.
        return (DoubleWallpaperService.DoubleEngine) service.onCreateEngine();
    }

    private static void tap(DoubleWallpaperService.DoubleEngine engine, long time) {
        // A down event at the given uptime. The engine tells taps apart by these times, so tests
        // pass explicit values instead of waiting.
        engine.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void switchOnWithoutOverlayGrantOpensItsPageAndFallsBackOff() {
        MainActivity main = launch();
        doubleSwitch(main).performClick();
        // Without the overlay grant, the switch opens that grant's settings page and does not stay
        // on.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
        assertFalse(doubleSwitch(main).isChecked());
    }

    @Test
    public void switchOnShowsTheTipOnceThenAsksPermissionsAndSetsTheLiveWallpaper() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // This red wallpaper is what the switch must save, as the last assertion checks.
        WallpaperManager.getInstance(app()).setBitmap(solid(4, 4, Color.RED));
        MainActivity main = launch();
        doubleSwitch(main).performClick();
        // Declining the tip leaves the switch off and the tip flag unset.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(doubleSwitch(main).isChecked());
        assertFalse(DoubleUtils.getShowTip(app()));

        doubleSwitch(main).performClick();
        // Accepting sets the flag, but without storage permission only a toast and a permission
        // request follow.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DoubleUtils.getShowTip(app()));
        assertEquals("软件需要申请存储权限才可以正常运行哦！'", toast());
        assertFalse(doubleSwitch(main).isChecked());

        while (started() != null) ;
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog tip = ShadowDialog.getLatestDialog();
        doubleSwitch(main).performClick();
        // The latest dialog is unchanged, which shows that the tip does not appear again once it
        // has been accepted.
        assertSame(tip, ShadowDialog.getLatestDialog());
        Intent change = started();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName(app(), DoubleWallpaperService.class), change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Pixel (2,2) of the decoded saved string is red, so the current wallpaper was encoded and
        // stored.
        assertEquals(Color.RED, ImgUtil.stringToBitMap(DoubleUtils.getSaveBitmap(app())).getPixel(2, 2));
    }

    @Test
    public void switchFollowsTheLiveWallpaperInUseAndSwitchingOffStopsIt() throws Exception {
        // Before any live wallpaper is set, the switch starts off.
        assertFalse(doubleSwitch(launch()).isChecked());
        shadowOf(app()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app()).setWallpaperComponent(new ComponentName(app(), DoubleWallpaperService.class));
        // A package other than the app's own does not count as running.
        assertFalse(DoubleUtils.getInstance().isRunning(app(), "com.example.other"));
        DoubleUtils.setSaveBitmap(app(), "saved");
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = launch();
        // With the app's own service as the live wallpaper, a fresh launch shows the switch on.
        assertTrue(doubleSwitch(main).isChecked());

        doubleSwitch(main).performClick();
        // Switching off clears the saved wallpaper string.
        assertEquals("", DoubleUtils.getSaveBitmap(app()));
        assertFalse(doubleSwitch(main).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void engineDrawsTheSavedWallpaperOrBlack() {
        Bitmap frame = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        engine().draw(new Canvas(frame));
        // With nothing saved the engine fills black. After a 2x2 green bitmap is saved, a new
        // engine covers the 20x40 frame with it, as the centre pixel (10,20) shows.
        assertEquals(Color.BLACK, frame.getPixel(10, 20));
        DoubleUtils.setSaveBitmap(app(), ImgUtil.bitmapToString(solid(2, 2, Color.GREEN)));
        engine().draw(new Canvas(frame));
        assertEquals(Color.GREEN, frame.getPixel(10, 20));
    }

    @Test
    public void doubleTapShowsTheFloatingListAndItsRowsRunAndEdit() {
        // Two stored actions, a web link and a system image entry, become the two rows.
        store(ToolEnum.TOOL_WEB, value("https://a.example.com", false, 0));
        store(ToolEnum.SYSTEM_IMG, null);
        DoubleWallpaperService.DoubleEngine engine = engine();
        long now = SystemClock.uptimeMillis();
        tap(engine, now);
        tap(engine, now + 1000);
        // Taps 1000 ms apart are not a double tap, but the next tap only 100 ms later (now+1100
        // minus now+1000) is.
        assertNull(ShadowDialog.getLatestDialog());
        tap(engine, now + 1100);
        Dialog list = ShadowDialog.getLatestDialog();
        // The list dialog shows no title view.
        assertNull(list.findViewById(android.R.id.title));
        ListView rows = inDialog(list, ListView.class).get(0);
        assertEquals(2, rows.getAdapter().getCount());

        // Tapping the web row closes the list and opens the stored link.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertFalse(list.isShowing());
        assertEquals("https://a.example.com", started().getDataString());

        // 5000 ms later, two taps 100 ms apart reopen the list.
        tap(engine, now + 5000);
        tap(engine, now + 5100);
        rows = inDialog(ShadowDialog.getLatestDialog(), ListView.class).get(0);
        // A long press on the second row offers three options. Picking the third (index 2) removes
        // that action from the list and from the database.
        rows.getAdapter().getView(1, null, rows).performLongClick();
        assertEquals(3, dialog().getListView().getCount());
        pick(2);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, BindBeanSqlUtil.getInstance().searchAll().size());
    }
}
