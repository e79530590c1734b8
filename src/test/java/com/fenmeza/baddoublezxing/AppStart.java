/*
 * Resolves the launcher intent from the package manager. In each of two rounds it builds the named
 * activity class through a full Robolectric lifecycle, reads the title bar, version line and grid
 * rows from the view tree, and tears the activity down with pause, stop and destroy. The second
 * round therefore starts on the same application and stored data after the first activity has
 * ended.
 */
package com.fenmeza.baddoublezxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the default test run): Robolectric plays Android's
 * launcher. The app is started twice in one install, as the launcher starts it: the manifest's
 * MAIN/LAUNCHER activity through its Application class. Each time the main screen's title,
 * version line and grid rows are printed; the first is drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage answers null when the package declares no launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName() + ", launcher activity: " + launch.getComponent().getClassName());
        for (int start = 1; start <= 2; start++) {
            @SuppressWarnings("unchecked")
            Class<Activity> main = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
            ActivityController<Activity> controller = Robolectric.buildActivity(main, launch).setup();
            Activity activity = controller.get();
            ViewGroup titleBar = activity.findViewById(R.id.id_title_bar);
            // The title text is the title bar's second child; the first is the button that opens
            // the drawer or goes back.
            System.out.println("== start " + start + ": " + ((TextView) titleBar.getChildAt(1)).getText());
            System.out.println(((TextView) activity.findViewById(R.id.id_version)).getText());
            ListAdapter grid = ((GridView) activity.findViewById(R.id.id_gridview)).getAdapter();
            for (int i = 0; i < grid.getCount(); i++) {
                // getView with no recycled row or parent inflates each row fresh, so rows are read
                // without laying out the grid.
                View row = grid.getView(i, null, null);
                // A row whose add button is visible is the add tile rather than an action, so it
                // has no name to print.
                boolean addTile = row.findViewById(R.id.bt_add).getVisibility() == View.VISIBLE;
                System.out.println("  row " + i + ": " + (addTile ? "[＋ 添加动作]" : ((TextView) row.findViewById(R.id.id_action_name)).getText()));
            }
            if (start == 1) {
                View decor = activity.getWindow().getDecorView();
                // setup has measured and laid out the decor view, so its width and height give the
                // bitmap size; NATIVE mode turns the drawing into real pixels.
                Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(shot));
                // The path is relative to the working directory, so a target folder must exist
                // there or the stream fails to open.
                try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: target/main-screen.png");
            }
            // Ending the lifecycle here releases the first activity before the second start.
            controller.pause().stop().destroy();
        }
    }
}
