package logic.hd.woman.photosuit.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The editor's brush cursor: a circle of radius where the stroke lands, offset
 * pixels above the finger, joined by a thin line to a dot at the finger.
 */
public class BrushImageView extends View {
    public int offset;
    public float centerX, centerY, radius;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot;

    public BrushImageView(Context context) {
        this(context, null);
    }

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(Color.RED);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(3);
        fill.setColor(Color.argb(50, 255, 0, 0));
        dot = new Paint(line);
        dot.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = centerY - offset;
        canvas.drawCircle(centerX, y, radius, fill);
        canvas.drawCircle(centerX, y, radius, line);
        canvas.drawLine(centerX, y + radius, centerX, centerY, line);
        canvas.drawCircle(centerX, centerY, 6, dot);
    }
}
