/*
 * Draws an arc and a dot from the angles last set. setup and setColor change the paints and
 * invalidate at once. setArc only stores the angles, so a caller must call invalidate after it to
 * see the change. Angles are in degrees as Canvas.drawArc takes them, measured clockwise from the
 * three o'clock position.
 */
package com.taldeza;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A player's turn timer: an arc along the view's circle. The game pages animate it by calling setArc with a
 * moving start angle and redrawing; setArc(0, 0) clears it. A small dot in the indicator colour marks the arc's
 * leading end.
 */
public class ArcView extends View {

    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    /** 1 sweeps clockwise, -1 counter-clockwise. */
    public int direction = 1;
    public float startAngle;
    public float sweepAngle;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xffffffff);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(0xffffffff);
    }

    public void setup(int direction, int color, int indicatorColor) {
        this.direction = direction;
        arcPaint.setColor(color);
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setArc(float startAngle, float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero sweep draws nothing, neither the arc nor the dot.
        if (sweepAngle == 0) return;
        // The stroke scales with the view: a 200 by 200 view gives 10 px, and small views keep at
        // least 2 px.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 20f);
        arcPaint.setStrokeWidth(stroke);
        // Insetting the oval by one stroke keeps both the arc's half stroke and the dot, whose
        // radius is a full stroke, inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // A negative sweep runs counter-clockwise, so direction -1 mirrors the arc about its
        // start.
        canvas.drawArc(oval, startAngle, direction * sweepAngle, false, arcPaint);
        // The dot sits on the oval at startAngle. On a non-square view the oval is an ellipse, and
        // the dot's point follows it.
        double end = Math.toRadians(startAngle);
        canvas.drawCircle((float) (oval.centerX() + Math.cos(end) * oval.width() / 2),
                (float) (oval.centerY() + Math.sin(end) * oval.height() / 2), stroke, indicatorPaint);
    }
}
