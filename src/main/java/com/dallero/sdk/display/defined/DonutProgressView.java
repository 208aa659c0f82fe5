/*
 * Draws a circular progress indicator made of three parts. The first is a filled inner disc. The
 * second is a "finished" arc sweeping progress/max of 360 degrees from startingDegree. The third
 * is an "unfinished" arc covering the rest of the circle. Every public setter stores its value and
 * calls invalidate, which this class overrides to rebuild all three Paints from the current fields
 * before requesting a redraw. Instance state is saved as a Bundle holding the parent's state plus
 * each styling and progress field. On restore, fields are reapplied first, then the paints are
 * rebuilt, then max, starting degree and progress are set through their setters.
 */
package com.dallero.sdk.display.defined;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dallero.sdk.util.ErrorLogger;

public class DonutProgressView extends View {

    public Paint innerBackgroundPaint;
    public Paint finishedStrokePaint;
    public Paint unfinishedStrokePaint;
    public RectF finishedArcRect = new RectF();
    public RectF unfinishedArcRect = new RectF();

    /**
     * Measured in the same units as max; setProgress wraps values above max.
     */
    public float progress = 0;
    public String text = null;
    public int textColor;
    public float textSize;
    public float bottomTextY;
    public float finishedStrokeWidth;
    public float unfinishedStrokeWidth;
    /**
     * Stays above zero after construction, because resetToDefaults sets 100 and setMax ignores
     * non-positive values. getProgressAngle divides by it.
     */
    public int max;
    public float innerBottomTextSize;
    public String innerBottomText;
    public int finishedStrokeColor;
    public int unfinishedStrokeColor;
    public int innerBackgroundColor;
    /**
     * Angle where the finished arc begins. On an Android canvas, 0 is the three o'clock position
     * and angles grow clockwise.
     */
    public int startingDegree;

    public final int defaultFinishedStrokeColor = Color.parseColor("#ffffff");
    /**
     * Fully transparent, so by default only the finished arc shows over the inner disc.
     */
    public final int defaultUnfinishedStrokeColor =  Color.parseColor("#00000000");
    public final int defaultBlue = Color.rgb(66,145,241);
    public final int defaultMax = 100;
    public final int defaultStartingDegree = 0;
    /**
     * Field initialisers run right after the super constructor call, so getResources() is already
     * usable here.
     */
    public final float defaultStrokeWidth = ErrorLogger.dpToPx(getResources(), 3);
    public final float defaultInnerBottomTextSize = ErrorLogger.dpToPx(getResources(), 18);
    public final float defaultSmallSize = ErrorLogger.dpToPx(getResources(), 8);
    /**
     * Size used by measureSize when the parent does not impose an exact size.
     */
    public final int defaultSize = (int) ErrorLogger.dimenToPx(getResources(), 100);

    public final int defaultWhite = Color.rgb(255,255,255);
    /**
     * Semi-transparent grey, with alpha 165 of 255, drawn behind the ring.
     */
    public final int defaultInnerBackgroundColor = Color.argb(165,120,120,120);

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public float getFinishedStrokeWidth() {
        return finishedStrokeWidth;
    }

    public int getInnerBackgroundColor() {
        return innerBackgroundColor;
    }

    public String getInnerBottomText() {
        return innerBottomText;
    }

    public float getInnerBottomTextSize() {
        return innerBottomTextSize;
    }

    public int getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Example: progress 25 with max 100 gives 25 / 100 * 360 = 90 degrees of finished arc.
     */
    private float getProgressAngle() {
        return getProgress() / (float) max * 360f;
    }

    public int getStartingDegree() {
        return startingDegree;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public float getUnfinishedStrokeWidth() {
        return unfinishedStrokeWidth;
    }

    public DonutProgressView(Context context) {
        this(context, null);
    }

    public DonutProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initPaints must run last. The setMax and setProgress calls inside resetToDefaults
        // trigger invalidate before the stroke widths and background colour are assigned, so the
        // paints built then are incomplete.
        resetToDefaults();
        initPaints();
    }

    public void resetToDefaults(){
        finishedStrokeColor=defaultFinishedStrokeColor;
        unfinishedStrokeColor=defaultUnfinishedStrokeColor;
        // setMax must come before setProgress, which compares the new value against getMax.
        setMax(defaultMax);
        setProgress(0);
        finishedStrokeWidth = defaultStrokeWidth;
        unfinishedStrokeWidth = defaultStrokeWidth;
        innerBottomTextSize = defaultInnerBottomTextSize;
        startingDegree = defaultStartingDegree;
        innerBackgroundColor = defaultInnerBackgroundColor;
    }

    /**
     * Builds new Paint objects from the current colour and width fields. A field changed directly,
     * without its setter, shows up only after the next invalidate.
     */
    public void initPaints(){
        finishedStrokePaint = new Paint();
        finishedStrokePaint.setColor(finishedStrokeColor);
        finishedStrokePaint.setStyle(Paint.Style.STROKE);
        finishedStrokePaint.setAntiAlias(true);
        finishedStrokePaint.setStrokeWidth(finishedStrokeWidth);

        unfinishedStrokePaint = new Paint();
        unfinishedStrokePaint.setColor(unfinishedStrokeColor);
        unfinishedStrokePaint.setStyle(Paint.Style.STROKE);
        unfinishedStrokePaint.setAntiAlias(true);
        unfinishedStrokePaint.setStrokeWidth(unfinishedStrokeWidth);

        // No style is set, so the paint keeps the default FILL style and draws a solid disc.
        innerBackgroundPaint = new Paint();
        innerBackgroundPaint.setColor(innerBackgroundColor);
        innerBackgroundPaint.setAntiAlias(true);
    }

    /**
     * Accepts a decimal integer string. A null or empty string leaves progress unchanged, while
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public void setDonut_progress(String donut_progress) {
        if (!TextUtils.isEmpty(donut_progress)) {
            setProgress(Integer.parseInt(donut_progress));
        }
    }

    /**
     * This override is what makes each setter's new colour or width reach the Paints before the
     * redraw.
     */
    @Override public void invalidate() {
        initPaints();
        super.invalidate();
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both arc rectangles are inset by the wider stroke. Example: a 100x100 view with 3px
        // strokes gives the rectangle (3, 3, 97, 97).
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
        finishedArcRect.set(delta, delta, getWidth()-delta, getHeight()-delta);
        unfinishedArcRect.set(delta, delta, getWidth()-delta, getHeight()-delta);
        // The radius is derived from the width only. Example: width 100 with both strokes 3 gives
        // (100 - 3 + 0) / 2 = 48.5.
        float radius = (getWidth() - Math.min(finishedStrokeWidth, unfinishedStrokeWidth) + Math.abs(finishedStrokeWidth - unfinishedStrokeWidth))/2f;
        canvas.drawCircle(getWidth()/2f, getHeight()/2f, radius, innerBackgroundPaint);

        float finishedStartAngle = getStartingDegree();
        float finishedSweepAngle = getProgressAngle();
        // Passing useCenter false draws only the arc outline, with no wedge to the centre.
        canvas.drawArc(finishedArcRect, finishedStartAngle, finishedSweepAngle, false, finishedStrokePaint);

        // The unfinished arc starts where the finished one ends and sweeps the remainder. Example:
        // 90 degrees finished from 0 leaves 270 degrees starting at 90.
        float unfinishedStartAngle = getStartingDegree() + finishedSweepAngle;
        float unfinishedSweepAngle = 360 - finishedSweepAngle;
        canvas.drawArc(unfinishedArcRect, unfinishedStartAngle, unfinishedSweepAngle, false, unfinishedStrokePaint);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Uses integer arithmetic on the size from the last layout pass, so it can be 0 on the
        // first measure. Example: height 200 gives 200 - 150 = 50.
        bottomTextY = getHeight() - getHeight() * 3 / 4;
    }

    /**
     * EXACTLY returns the given size, AT_MOST caps defaultSize at the limit, and UNSPECIFIED
     * returns defaultSize. Example: AT_MOST 60 with a 100px default gives 60.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = defaultSize;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }
        return result;
    }

    @Override public void onRestoreInstanceState(Parcelable state) {
        Parcelable savedInstanceState = state;
        if (savedInstanceState instanceof Bundle) {
            Bundle bundle = (Bundle) savedInstanceState;
            textColor = bundle.getInt("text_color");
            textSize = bundle.getFloat("text_size");
            innerBottomTextSize = bundle.getFloat("inner_bottom_text_size");
            innerBottomText = bundle.getString("inner_bottom_text");
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            finishedStrokeWidth = bundle.getFloat("finished_stroke_width");
            unfinishedStrokeWidth = bundle.getFloat("unfinished_stroke_width");
            innerBackgroundColor = bundle.getInt("inner_background_color");
            // Paints are rebuilt once all restored colours and widths are in place.
            initPaints();
            // A saved max of 0 or less is ignored and the current max is kept. Max is restored
            // before progress so the wrap check in setProgress uses it.
            setMax(bundle.getInt("max"));
            setStartingDegree(bundle.getInt("starting_degree"));
            setProgress(bundle.getFloat("progress"));
            text = bundle.getString("text");
            // Unwraps the parent View's own state, saved under "saved_instance", and hands it back
            // to the base class.
            savedInstanceState = bundle.getParcelable("saved_instance");
            super.onRestoreInstanceState(savedInstanceState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override public Parcelable onSaveInstanceState() {
        // These keys must match the ones read in onRestoreInstanceState.
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", parcelable);
        bundle.putInt("text_color", getTextColor());
        bundle.putFloat("text_size", getTextSize());
        bundle.putFloat("inner_bottom_text_size", getInnerBottomTextSize());
        bundle.putString("inner_bottom_text", getInnerBottomText());
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        bundle.putInt("max", getMax());
        bundle.putInt("starting_degree", getStartingDegree());
        bundle.putFloat("progress", getProgress());
        bundle.putString("text", getText());
        bundle.putFloat("finished_stroke_width", getFinishedStrokeWidth());
        bundle.putFloat("unfinished_stroke_width", getUnfinishedStrokeWidth());
        bundle.putInt("inner_background_color", getInnerBackgroundColor());
        return bundle;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.finishedStrokeWidth = finishedStrokeWidth;
        invalidate();
    }

    public void setInnerBackgroundColor(int innerBackgroundColor) {
        this.innerBackgroundColor = innerBackgroundColor;
        invalidate();
    }

    public void setInnerBottomText(String innerBottomText) {
        this.innerBottomText = innerBottomText;
        invalidate();
    }

    public void setInnerBottomTextSize(float innerBottomTextSize) {
        this.innerBottomTextSize = innerBottomTextSize;
        invalidate();
    }

    /**
     * Non-positive values are ignored without error, which keeps max usable as a divisor in
     * getProgressAngle.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Values above max wrap around: with max 100, 130 becomes 30, while exactly 100 is kept
        // and draws a full ring. Values at or below max, including negatives, are stored as given.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.unfinishedStrokeWidth = unfinishedStrokeWidth;
        invalidate();
    }

}
