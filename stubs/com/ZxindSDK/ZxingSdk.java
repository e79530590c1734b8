// Stand-in for the maker's scanner library (not served): the camera is stood in for by the newest
// picture of the DCIM folder, decoded with zxing; "" when it holds no code or there is none.
package com.ZxindSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;

public class ZxingSdk {
    private final Context mContext;

    public interface OnZxingResultListener {
        void result(String msg);
    }

    private ZxingSdk(Context context) {
        mContext = context;
    }

    public static ZxingSdk getInstance(Context context) {
        return new ZxingSdk(context);
    }

    public void startScan(boolean showLight, final OnZxingResultListener listener) {
        YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean uriIsOK) {
                listener.result(decode(photos.get(0).path));
            }

            @Override
            public void onCancel() {
                listener.result("");
            }
        });
    }

    private static String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return "";
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return "";
        }
    }
}
