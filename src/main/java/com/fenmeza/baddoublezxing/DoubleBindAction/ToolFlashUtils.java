/*
 * Switches the device flashlight on and off. On Android 6.0 (M) and later it uses CameraManager
 * torch mode; below that it uses the legacy Camera API with a torch-mode preview. status records
 * the last completed switch, open and close return early when it already matches, and converse
 * flips it by calling whichever one applies.
 */
package com.fenmeza.baddoublezxing.DoubleBindAction;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class ToolFlashUtils {
    /**
     * Held only on the legacy path between open and close, because the torch stays lit only while
     * this camera is open and previewing.
     */
    private Camera mCamera = null;
    private boolean status = false;
    private CameraManager manager;
    private Context context;


    public ToolFlashUtils(Context context) {
        // manager stays null below LOLLIPOP; it is only read on the M-and-later branch.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        }
        this.context = context;
    }

    public void open(){
        if (status) return;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            try{
                // Camera id "0" is assumed to have the flash. On a failure status stays false,
                // so the next toggle tries again.
                manager.setTorchMode("0",true);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        }else{
            PackageManager pm = context.getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            // Even if the flash feature were listed more than once, the null check opens the
            // camera only once.
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { //判断设备是否支持闪光灯
                    if (null == mCamera) {
                        mCamera = Camera.open();
                    }
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                }
            }
        }
        status = true;
    }
    public void close() {
        if (!status) return;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }else{
            // Releasing the camera here frees it for other apps, and resetting mCamera to null
            // makes the next open acquire a fresh instance.
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }

        status = false;
    }
    public void converse() {
        if (status) {
            close();
        } else {
            open();
        }
    }
    public boolean getState() {
        return status;
    }
}
