/*
 * Records a freehand trace over a photo drawn unscaled at the view's origin, so view coordinates
 * equal bitmap pixels. The trace and its closed flag are static: each new instance clears them,
 * and other code reads them through points and isSourceIn(). onDraw repaints the photo and the
 * polyline through the list on every invalidate.
 */
package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut screen's tracing view: draws the photo at (0,0) and the finger's trace
 * over it. The trace is kept in points (bitmap pixels); lifting within 30 dp of its first point
 * closes it, and then isSourceIn() is true.
 */
public class WomanSuitCutAdapter extends View {
    /**
     * Shared by all instances; the constructor and each ACTION_DOWN empty it.
     */
    public static List<Point> points = new ArrayList<>();
    private static boolean closed;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WomanSuitCutAdapter(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        closed = false;
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public static boolean isSourceIn() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            points.clear();
            closed = false;
        }
        // Down, move and up events all add a point, so the list is never empty when ACTION_UP
        // reads its first entry.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        if (action == MotionEvent.ACTION_UP) {
            Point first = points.get(0);
            // At density 1 the limit is 30 px: a trace from (20,10) that ends at (25,15) lies
            // about 7 px from its start and closes.
            float limit = 30 * getResources().getDisplayMetrics().density;
            if (Math.hypot(event.getX() - first.x, event.getY() - first.y) <= limit) {
                // A copy of the first point at the end makes the drawn path a closed outline.
                points.add(new Point(first));
                closed = true;
            }
        }
        invalidate();
        return true;
    }
}
