package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's display surface, a Robolectric shadow of SurfaceView. Robolectric's
 * own holder hands out no canvas and never calls the surface callbacks, so a drawing thread never
 * starts. This holder draws into a Bitmap of the display's size: the surface is created when the
 * view is attached to its window and destroyed when it is detached.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowView {

    @RealObject
    private SurfaceView realSurfaceView;

    private final DisplayHolder holder = new DisplayHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        DisplayMetrics metrics = realSurfaceView.getResources().getDisplayMetrics();
        holder.bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
                Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks)) {
            callback.surfaceCreated(holder);
            // surfaceChanged always reports the display's full size here. On Android it reports
            // the surface's own size, which follows the view's layout or setFixedSize, and this
            // stub ignores setFixedSize.
            callback.surfaceChanged(holder, holder.format, metrics.widthPixels, metrics.heightPixels);
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks)) {
            // The bitmap is kept after surfaceDestroyed, so lockCanvas still returns a canvas.
            // Android returns null once the surface is gone.
            callback.surfaceDestroyed(holder);
        }
    }

    /** The screen: what was drawn last stays in the bitmap, which a test reads under the holder's lock. */
    public static class DisplayHolder implements SurfaceHolder {
        private final List<Callback> callbacks = new ArrayList<>();
        private int format = PixelFormat.OPAQUE;
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void setFormat(int format) {
            this.format = format;
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return bitmap == null ? null : new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public Surface getSurface() {
            // Always null here; Android returns the holder's Surface.
            return null;
        }
    }
}
