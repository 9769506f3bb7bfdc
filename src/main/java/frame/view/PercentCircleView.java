/*
 * Draws a grey ring with a blue arc on top, whose sweep is current/total of a full circle starting
 * at twelve o'clock. The ring fits the largest square inside the padding, centred, with a stroke
 * one tenth of that square's side. setPercentage stores both values and requests a redraw.
 */
package frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：按 current/total 填充
 */
public class PercentCircleView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;
    private int total;

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFE4E4E4);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF3D8BFF);
    }

    public void setPercentage(int current, int total) {
        this.current = current;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the stroke inside the square. With a 100 px square
        // the stroke is 10 px and the oval spans 90 px, so the ring's outer edge lands exactly on
        // the square's edge.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(oval, ringPaint);
        // Nothing is drawn over the ring when total or current is 0 or negative.
        if (total > 0 && current > 0) {
            // current is capped at total: 3 of 4 sweeps 270 degrees, and 5 of 4 a full 360. The
            // start angle of -90 puts the arc's start at the top.
            canvas.drawArc(oval, -90, 360f * Math.min(current, total) / total, false, progressPaint);
        }
    }
}
