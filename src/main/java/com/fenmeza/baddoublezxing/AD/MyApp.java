/*
 * Application object that serves as the global context. onCreate stores itself in sInstance,
 * starts three libraries and registers callbacks that add each created activity to mActivities and
 * remove it when destroyed. exit() finishes every tracked activity and then kills the process.
 * showImgDialog shows a picture file from the application context.
 */
package com.fenmeza.baddoublezxing.AD;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;
import android.widget.ImageView;

import com.fenmeza.baddoublezxing.Util.LayoutDialogUtil;
import com.youyi.lockviewsdk.YYYLockViewSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that exit() can finish them all before the process ends.
 */
public class MyApp extends Application {
    private static MyApp sInstance;
    /**
     * Holds activities from creation until destruction.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library inits so that code they run can use getContext; before this point
        // it returns null.
        sInstance = this;
        YYSDK.init(this);
        YYPerUtils.init(this);
        YYYLockViewSDK.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public void exit() {
        // A copy is looped over, so removals by the destroy callback cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // The process ends right away, whether or not the finished activities have reached
        // onDestroy.
        Process.killProcess(Process.myPid());
    }

    /**
     * Shows the picture file in a dialog; it may be called with no activity in front (from the
     * floating list), so the dialog is an overlay window.
     */
    public void showImgDialog(String path) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(this);
        // decodeFile returns null for a missing or unreadable file, and the image view then shows
        // nothing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        imageView.setAdjustViewBounds(true);
        dialog.setContentView(imageView);
        LayoutDialogUtil.show(this, dialog);
    }
}
