// Stand-in for the maker's picture cropper (not served): Squar crops the centre square, Rect keeps
// the whole picture; the result is saved as a new PNG in the app's cache folder.
package com.youyi.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class YYCutSDK {
    private final Context mContext;

    public enum CutShape {
        Rect, Squar
    }

    public interface OnYYCutListener {
        void result(boolean isCutOK, String path, Bitmap bitmap);
    }

    private YYCutSDK(Context context) {
        mContext = context;
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK(context);
    }

    public void cut(String path, boolean save, CutShape shape, OnYYCutListener listener) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            listener.result(false, null, null);
            return;
        }
        if (shape == CutShape.Squar) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        File out = new File(mContext.getCacheDir(), "cut_" + System.nanoTime() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            listener.result(false, null, null);
            return;
        }
        listener.result(true, out.getAbsolutePath(), bitmap);
    }
}
