package com.fenmeza.baddoublezxing.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.fenmeza.baddoublezxing.AD.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Icons are stored as strings: the PNG bytes of the bitmap in Base64.
 */
public class ImgUtil {

    public static String bitmapToString(Bitmap bitmap) {
        // A null bitmap is stored as an empty string.
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps pixels exactly, so a saved colour reads back unchanged; the quality value has
        // no effect on PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** The bitmap of a string from bitmapToString, or null when it holds none. */
    public static Bitmap stringToBitMap(String string) {
        try {
            // Invalid Base64 throws and is caught; bytes that hold no image make decodeByteArray
            // return null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves a JPG named name in the app's files folder; its path, or "" when it can't be saved. */
    public static String saveBitmapToAPPFileJPG(Bitmap bitmap, String name) {
        // A second save under the same name overwrites the first; on failure the partial file is
        // removed.
        File file = new File(MyApp.getContext().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return "";
        }
    }

    /** Scales to the given width, keeping the aspect ratio. */
    public static Bitmap zoomImgWidth(Bitmap bitmap, int width) {
        // Integer math: 400x300 scaled to width 200 gives height 150. A very flat image would
        // round to 0, so the height is kept at least 1.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so 1x1 is the least size drawn.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
