/*
 * Runs the live wallpaper. Each engine paints black, then the picture saved by DoubleUtils.open
 * stretched over the whole surface, redrawing when it becomes visible or the surface changes. It
 * also watches touch-downs to spot a double tap, which opens a dialog listing every stored bound
 * action from BindBeanSqlUtil.
 */
package com.fenmeza.baddoublezxing.AD;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ListView;

import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.DoubleBindAction.BindAdapter_Float;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.LayoutDialogUtil;

/**
 * The live wallpaper of DoubleUtils: draws the saved wallpaper (black when none is saved) and
 * shows the floating list of bound actions on a double tap on the home screen.
 */
public class DoubleWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each engine keeps its own tap timing in mLastDown.
        return new DoubleEngine();
    }

    class DoubleEngine extends Engine {
        /**
         * -1 means no first tap is waiting for its second.
         */
        private long mLastDown = -1;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this call onTouchEvent gets no events.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Frames are drawn only when shown; hiding draws nothing.
                drawFrame();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null while the surface is not ready, and the frame is skipped then.
            if (canvas == null) return;
            try {
                draw(canvas);
            } finally {
                // Posting in finally releases the surface even if drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }

        void draw(Canvas canvas) {
            // Black first, so the screen stays black when no picture decodes.
            canvas.drawColor(Color.BLACK);
            // The picture is decoded from preferences on each draw, so a newly saved wallpaper
            // shows at the next redraw.
            Bitmap bitmap = ImgUtil.stringToBitMap(DoubleUtils.getSaveBitmap(DoubleWallpaperService.this));
            if (bitmap != null) {
                // A null source rect takes the whole bitmap, scaled to the whole canvas without
                // keeping its aspect ratio.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long time = event.getEventTime();
                // Example: downs at 1000 and 1200 ms with a 300 ms timeout give 200 <= 300, so the
                // list opens and the state resets, making a third tap start a new pair; a later
                // down outside the window is stored as a new first tap.
                if (mLastDown >= 0 && time - mLastDown <= ViewConfiguration.getDoubleTapTimeout()) {
                    mLastDown = -1;
                    showList();
                } else {
                    mLastDown = time;
                }
            }
        }

        private void showList() {
            Dialog dialog = new Dialog(DoubleWallpaperService.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ListView listView = new ListView(DoubleWallpaperService.this);
            // Rows are read fresh each time the list opens, so new bindings show; the dialog is
            // handed to the adapter too.
            listView.setAdapter(new BindAdapter_Float(DoubleWallpaperService.this, BindBeanSqlUtil.getInstance().searchAll(), dialog));
            dialog.setContentView(listView);
            // Shown from the service context, with no activity behind it.
            LayoutDialogUtil.show(DoubleWallpaperService.this, dialog);
        }
    }
}
