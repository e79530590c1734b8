/*
 * Drives the app under Robolectric: it builds MainActivity, clicks grid rows and dialog buttons,
 * and after each click runs the main looper so posted work finishes before the test reads results.
 * The results come from Robolectric's shadows: the latest dialog, the latest toast and the queue
 * of started activities. Fixtures go the other way. store saves a BindBean through the
 * BindBeanSqlUtil singleton, picture writes PNGs into the public folders that the picker and
 * scanner classes read, and install registers a launchable package.
 */
package com.fenmeza.baddoublezxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.Activity.MainActivity;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.DoubleBindAction.ToolEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user or as the host: start screens, tap dialogs, read what Android recorded. */
public final class TestUtil {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static MainActivity launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views and listeners exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now, so dialogs and toasts raised
        // by posted work exist before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the grid's rows, "+" for the add tile. */
    public static List<String> gridRows(Activity activity) {
        List<String> names = new ArrayList<>();
        ListAdapter grid = ((GridView) activity.findViewById(R.id.id_gridview)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each row is built fresh from the adapter with no convertView or parent, so it shows
            // the adapter's data rather than what the on-screen grid last drew.
            View row = grid.getView(i, null, null);
            // A row whose add button is visible counts as the add tile, and its name text is not
            // read.
            names.add(row.findViewById(R.id.bt_add).getVisibility() == View.VISIBLE ? "+"
                    : ((TextView) row.findViewById(R.id.id_action_name)).getText().toString());
        }
        return names;
    }

    public static void tapGridRow(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.id_gridview);
        // The click goes to a freshly built row view, so it reaches only listeners set on the row
        // itself, not the GridView's item click listener.
        grid.getAdapter().getView(position, null, grid).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        // Gives null when no dialog was shown, and throws ClassCastException when the newest
        // dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE.
        dialog().getButton(which).performClick();
        idle();
    }

    public static void pick(int item) {
        // Clicks an entry of a list set with setItems by its index, where 0 is the first entry.
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is checked first, so results come in depth-first order: a parent before
        // its children, and children in index order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static <T extends View> List<T> inDialog(Dialog dialog, Class<T> type) {
        // The decor view spans the whole dialog window, title and buttons included.
        return find(dialog.getWindow().getDecorView(), type);
    }

    public static Intent started() {
        // Removes the oldest recorded start from Robolectric's queue, so the next call gives the
        // following one; null once the queue is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    public static BindBean store(ToolEnum tool, ValueBean value) {
        // The sixth argument is the count of rows already stored, so beans stored one after
        // another on an empty table get 0, 1, 2 and so on.
        BindBean bean = new BindBean(null, tool.toString(), tool.getActionName(), "", tool.toString(),
                BindBeanSqlUtil.getInstance().searchAll().size(), "a" + tool, 1, "1.0", value);
        BindBeanSqlUtil.getInstance().add00(bean);
        return bean;
    }

    public static ValueBean value(String value, boolean open, int progress) {
        ValueBean bean = new ValueBean();
        bean.setValue(value);
        bean.setOpen(open);
        bean.setProgress(progress);
        return bean;
    }

    /** Writes a picture into a public folder (Pictures: the gallery stand-in, DCIM: the camera one). */
    public static File picture(String folder, String name, Bitmap bitmap) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // mkdirs returns false when the folder already exists, which is harmless here; a real
        // failure surfaces as the stream's exception.
        dir.mkdirs();
        File file = new File(dir, name);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so decoding the file gives back the
            // same pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static Bitmap solid(int width, int height, int color) {
        // ARGB_8888 keeps 8 bits for each channel, so the colour, alpha included, is stored
        // exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Installs an app with a launcher activity. */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so this is the name the app chooser
        // lists.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        // The component only has to be recorded, not exist as a class; for "com.example" it is
        // com.example/com.example.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        // MAIN plus LAUNCHER is the filter that launcher queries match, so the app shows up among
        // launchable activities.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
