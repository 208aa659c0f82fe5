/*
 * A horizontal strip that grows from the left edge, with its width set to a percentage of the
 * view's measured width. setProgress clamps the value to 0..100. If the view has no width and
 * ViewCorners.isAttached reports false, the call is re-posted until a later pass. Otherwise it
 * hands a ProgressAnimation the current and target widths, and each frame updates currentWidth and
 * redraws. onDraw only reads currentWidth and the colour. Reaching 100 fades the view out, and a
 * later setProgress fades it back in when its alpha is below 1. Only the progress value is kept in
 * instance state.
 */
package com.dallero.sdk.display.defined;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayDeque;
import java.util.Queue;

import unnamed.ViewCorners;

public class ProgressBar extends View {

    public int progressColor;
    /**
     * Last accepted percentage, 0..100 after setProgress clamps it.
     */
    public int progress = 0;
    /**
     * Width in pixels currently drawn, advanced frame by frame by ProgressAnimation.
     */
    public int currentWidth = 0;
    public int animationDuration;

    /**
     * init sets this to false, so a lower value resets the strip to zero width and animates up
     * from there.
     */
    public boolean animateDecrease = true;

    public final Interpolator fadeInterpolator = new LinearInterpolator();
    public final Interpolator progressInterpolator = new LinearInterpolator();

    //Paints
    public final Paint paint = new Paint();
    public final Rect progressRect = new Rect();

    // Animations
    public final Queue<Animation> pendingAnimations = new ArrayDeque<Animation>();

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setColor(progressColor);
        paint.setStrokeWidth(10);
        // progressRect.left is 0 and the bottom is the view's height once setProgress has run;
        // before that the rectangle is empty.
        progressRect.right = progressRect.left + currentWidth;
        canvas.drawRect(progressRect, paint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        invalidate();
    }

    @Override public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle){
            Bundle bundle = (Bundle)state;

            // Only the value comes back; currentWidth is unchanged until the next setProgress
            // call.
            this.progress = bundle.getInt("progressState");
            superState = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(superState);
    }

    @Override public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("instanceState", superState);
        state.putInt("progressState", this.progress);
        return state;
    }

    public void setDuration(int duration) {
        animationDuration = duration;
    }


    public void setProgress(int progress) {

        if (progress > 100)
            progress = 100;
        else if (progress < 0)
            progress = 0;

        final int width = getMeasuredWidth();
        // When no width has been measured yet and ViewCorners.isAttached reports false, the
        // clamped value is posted to the message queue and setProgress retries later.
        if (width == 0 && !ViewCorners.isAttached(this)) {
            final int targetProgress = progress;
            post(new Runnable() {
                @Override public void run() {
                    setProgress(targetProgress);
                }
            });
            return;
        }



        if (getAlpha() < 1.0f)
            fadeIn();

        progressRect.left = 0;
        progressRect.top = 0;
        progressRect.bottom = getBottom() - getTop();

        // With animateDecrease false, going from 80 to 30 sets currentWidth to 0, so the animation
        // grows from zero to 30%.
        if (progress < this.progress && !animateDecrease)
            this.currentWidth = 0;
        else if (progress == this.progress && progress == 100) {
            fadeOut();
        }



        this.progress = progress;
        // Multiplying before dividing keeps integer precision. Example: progress 40 on a 500px
        // view gives a 200px target, and a currentWidth of 120 gives a diff of 80.
        final int targetWidth = progress * width / 100;
        final int diff = targetWidth - this.currentWidth;
        if (diff == 0)
            return;

        animateProgress(this.currentWidth, diff, width);
    }



    private void fadeOut() {
        this.animate().alpha(0.0F).setDuration(200).setInterpolator(fadeInterpolator).start();
    }

    private void fadeIn() {
        this.animate().alpha(1.0F).setDuration(200).setInterpolator(fadeInterpolator).start();
    }


    private void init() {

        progressColor = Color.parseColor("#2b6e3f");

        animateDecrease = false;
        animationDuration = 150;
    }

    /**
     * Starts immediately when the queue is empty; otherwise the animation is added to run after
     * the ones already waiting.
     */
    private void animateProgress(int progressCurrWidth, int progressDiff, int totalWidth) {
        final ProgressAnimation animation = new ProgressAnimation(progressCurrWidth, progressDiff, totalWidth);
        animation.setDuration(animationDuration);
        animation.setInterpolator(progressInterpolator);

        if (!pendingAnimations.isEmpty()) {
            pendingAnimations.add(animation);
            return;
        }

        this.startAnimation(animation);
    }

    //Used to animate the progress
    public class ProgressAnimation extends Animation {

        public int startWidth;
        public int widthDelta;
        public int maxWidth;

        public ProgressAnimation(int startWidth, int widthDelta, int maxWidth) {
            this.startWidth = startWidth;
            this.widthDelta = widthDelta;
            this.maxWidth = maxWidth;
        }

        @Override public void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: start 120, delta 80, interpolated time 0.5 gives 160. A frame whose width
            // would exceed maxWidth is skipped.
            int newWidth = startWidth + (int) (widthDelta * interpolatedTime);
            if (newWidth <= maxWidth) {
                currentWidth = newWidth;
                invalidate();
            }

            // The final frame is detected when interpolated time is within 0.00001 of 1. A
            // completed 100% then fades out, and the next queued animation starts.
            if (Math.abs(1 - interpolatedTime) < 0.00001) {
                if (ProgressBar.this.progress >= 100)
                    fadeOut();

                if (!pendingAnimations.isEmpty())
                    startAnimation(pendingAnimations.poll());
            }
        }
        /**
         * Only currentWidth changes, so the animation reports no matrix or bounds changes.
         */
        @Override public boolean willChangeTransformationMatrix() {
            return false;
        }
        @Override public boolean willChangeBounds() {
            return false;
        }

    }
}
