// Stand-in for the maker's lock view library (not served): covers the screen with a black overlay
// window that a double tap removes.
package com.youyi.lockviewsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class YYYLockViewSDK {
    private static final YYYLockViewSDK ourInstance = new YYYLockViewSDK();
    private static Context sContext;

    public static YYYLockViewSDK getInstance() {
        return ourInstance;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public void lock() {
        final WindowManager windowManager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        final View cover = new View(sContext);
        cover.setBackgroundColor(Color.BLACK);
        cover.setOnTouchListener(new View.OnTouchListener() {
            private long mLastDown = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long time = event.getEventTime();
                    if (mLastDown >= 0 && time - mLastDown <= ViewConfiguration.getDoubleTapTimeout()) {
                        windowManager.removeView(cover);
                    }
                    mLastDown = time;
                }
                return true;
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.OPAQUE);
        windowManager.addView(cover, params);
    }
}
