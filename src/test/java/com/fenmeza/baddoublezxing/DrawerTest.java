/*
 * Robolectric tests of the main screen's side drawer and banners: opening the drawer, the feedback
 * mail, the update link, the agreement pages, exit, the two tips and the debug-only settings
 * entry. Each test launches MainActivity through TestUtil, clicks a view, and then checks the
 * dialog button pressed, the intent started or the toast shown. Turning on checkActivities makes
 * unresolved intents throw, which drives the branches used when no app can handle them.
 */
package com.fenmeza.baddoublezxing;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.Activity.DWebViewActivity;
import com.fenmeza.baddoublezxing.Activity.MainActivity;
import com.fenmeza.baddoublezxing.Activity.qyqdoubleclickBaseSetActivity001;
import com.fenmeza.baddoublezxing.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import static com.fenmeza.baddoublezxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void titleBackOpensTheDrawerWithTheVersionLine() {
        MainActivity main = launch();
        ((ViewGroup) main.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        DrawerLayout drawer = main.findViewById(R.id.id_drawlayout);
        // The drawer opens by animation. The loop advances the main looper in 100 ms steps and
        // calls computeScroll so the drag helper moves, giving up after 10 steps, or one second.
        for (int i = 0; i < 10 && !drawer.isDrawerOpen(Gravity.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // 1.0 is the versionName the test build carries.
        assertEquals("当前版本：1.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());
    }

    @Test
    public void feedbackWritesAMailWithTheDeviceOrWarnsWithoutAMailApp() {
        MainActivity main = launch();
        main.findViewById(R.id.id_bt_quetion).performClick();
        // The negative button cancels without starting anything.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started());

        main.findViewById(R.id.id_bt_quetion).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject is a string resource followed by the version name, and the body carries the
        // brand, the model and the Android release.
        assertEquals(main.getString(R.string.bmd) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(Build.BRAND) && body.contains(Build.MODEL) && body.contains("Android" + Build.VERSION.RELEASE));

        // From here on, an intent that no app resolves throws, so the same click falls back to a
        // toast.
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.id_bt_quetion).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.pnsp), toast());
    }

    @Test
    public void updateOpensTheStorePageOrSaysItIsTheLatest() {
        MainActivity main = launch();
        main.findViewById(R.id.id_bt_update).performClick();
        // The button opens the store's details page for this package id; with no store app it
        // shows the latest-version toast instead.
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), started().getData());
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("已经是最新版本", toast());
    }

    @Test
    public void agreementPagesShowTheShippedPagesAndGoBack() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.id_private).performClick();
        // The privacy entry opens the web page activity, passing its title in the title extra.
        assertEquals("《隐私政策》", started().getStringExtra("title"));
        main.findViewById(R.id.id_server).performClick();
        Intent server = started();
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class, server).setup().get();
        ViewGroup titleBar = page.findViewById(R.id.id_title_bar);
        assertEquals("《服务协议》", ((TextView) titleBar.getChildAt(1)).getText().toString());
        // The page loads a bundled asset, which the next check confirms exists and contains the
        // agreement's name.
        assertEquals("file:///android_asset/server.html", shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
        try (InputStream in = app().getAssets().open("server.html")) {
            // The \A delimiter makes next() return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("服务协议"));
        }
        titleBar.getChildAt(0).performClick();
        // The title bar's first child acts as back and finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitFinishesEveryScreenAndEndsTheProcess() {
        MainActivity main = launch();
        // A second screen is open so the test shows that exit finishes every screen, not only the
        // main one.
        DWebViewActivity page = Robolectric.buildActivity(DWebViewActivity.class).setup().get();
        main.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(main.isFinishing() && page.isFinishing());
        // ShadowProcess records the kill of this process id instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void tipStaysHiddenOnceKnown() {
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_tip_layout).getVisibility());
        main.findViewById(R.id.id_know).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.id_tip_layout).getVisibility());
        // A new launch keeps the tip hidden, so the dismissal was stored.
        assertEquals(View.GONE, launch().findViewById(R.id.id_tip_layout).getVisibility());
    }

    @Test
    public void topTipShowsWhileTheGrantIsMissingAndLeadsToTheAppDetails() {
        MainActivity main = launch();
        // The banner shows while the overlay grant is missing and is gone on a launch after the
        // grant.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_top_tip_layout).getVisibility());
        main.findViewById(R.id.id_top_tip_layout).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started());
        main.findViewById(R.id.id_top_tip_layout).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens this app's details page in settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(View.GONE, launch().findViewById(R.id.id_top_tip_layout).getVisibility());
    }

    @Test
    public void debugBuildOpensTheBaseSettingsFromTheVersionLine() {
        MainActivity main = launch();
        main.findViewById(R.id.id_version).performLongClick();
        Intent open = started();
        assertEquals(qyqdoubleclickBaseSetActivity001.class.getName(), open.getComponent().getClassName());
        qyqdoubleclickBaseSetActivity001 settings = Robolectric.buildActivity(qyqdoubleclickBaseSetActivity001.class, open).setup().get();
        // The first-data switch starts off, and toggling the tip switch stores the known-tip flag
        // that DataUtil reads.
        assertFalse(((Switch) settings.findViewById(R.id.id_first_data)).isChecked());
        ((Switch) settings.findViewById(R.id.id_know_tip)).performClick();
        assertTrue(DataUtil.getKnowTip(app()));

        // Clearing the debuggable bit in place makes DebugUtli report a non-debug build on the
        // next launch, so the version line is no longer long-clickable.
        app().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(launch().findViewById(R.id.id_version).isLongClickable());
    }
}
