/*
 * Shows a bitmap through an image matrix built from one zoom factor and one translation, and
 * changes both from raw touch events. Two fingers rescale about their midpoint, clamped to 1 to 5.
 * One finger shifts the translation only after setPan(true). Every change ends in applyMatrix,
 * which rebuilds the matrix and redraws, and getCurrentZoom and getTransForm expose the same two
 * values so callers can map screen points back to bitmap pixels.
 */
package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The editor's zoomable image: screen = bitmap * zoom + translation, starting at
 * zoom 1 and translation (0,0). With pan on one finger drags; two fingers pinch-zoom (1 to 5).
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private float zoom = 1, transX, transY, lastX, lastY, startDist, startZoom;
    private boolean pan;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix is only honoured under the MATRIX scale type, so without this, zoom and
        // pan would never show.
        setScaleType(ScaleType.MATRIX);
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public PointF getTransForm() {
        return new PointF(transX, transY);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /** Draws the bitmap at its pixel size whatever its density, so only the matrix scales it. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        BitmapDrawable drawable = null;
        if (bm != null) {
            drawable = new BitmapDrawable(getResources(), bm);
            drawable.setTargetDensity(bm.getDensity());
        }
        setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the second finger arrives; later distances divided by
                // startDist, times startZoom, give the new zoom.
                if (event.getPointerCount() == 2) {
                    startDist = distance(event);
                    startZoom = zoom;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startDist > 0) {
                    // Zooms about the fingers' midpoint: the bitmap point under it stays put.
                    float newZoom = Math.max(1, Math.min(5, startZoom * distance(event) / startDist));
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // Example: at zoom 1 with no translation, fingers moving from x 100 and 200 to
                    // 50 and 250 give zoom 2 and midpoint 150, so transX = 150 - 150 * 2 = -150.
                    transX = midX - (midX - transX) * newZoom / zoom;
                    transY = midY - (midY - transY) * newZoom / zoom;
                    zoom = newZoom;
                } else if (pan) {
                    transX += event.getX() - lastX;
                    transY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                applyMatrix();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                // With startDist at 0, later moves cannot zoom until a new second finger sets it
                // again.
                startDist = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startDist = 0;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void applyMatrix() {
        // Scaling first and then translating keeps the translation in screen pixels, so a bitmap
        // point p lands at p * zoom + trans.
        matrix.setScale(zoom, zoom);
        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
        invalidate();
    }
}
