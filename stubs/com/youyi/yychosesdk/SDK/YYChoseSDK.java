// Stand-in for the maker's picture picker (not served). The device's gallery and camera are stood
// in for by folders: the gallery hands back the newest pictures of the Pictures folder, the camera
// the newest picture of the DCIM folder; with none there the pick is cancelled.
package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YYChoseSDK {
    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean uriIsOK);

        void onCancel();
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK();
    }

    public void chosePic(boolean showCamera, int count, OnSelectListener listener) {
        pick(Environment.DIRECTORY_PICTURES, count, listener);
    }

    public void camera(OnSelectListener listener) {
        pick(Environment.DIRECTORY_DCIM, 1, listener);
    }

    private void pick(String folder, int count, OnSelectListener listener) {
        List<File> pictures = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(folder), pictures);
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < pictures.size() && i < count; i++) {
            photos.add(new Photo(pictures.get(i).getAbsolutePath()));
        }
        if (photos.isEmpty()) {
            listener.onCancel();
        } else {
            listener.onResult(photos, true);
        }
    }

    private static void collect(File dir, List<File> pictures) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, pictures);
            } else if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp|bmp|gif)")) {
                pictures.add(file);
            }
        }
    }
}
