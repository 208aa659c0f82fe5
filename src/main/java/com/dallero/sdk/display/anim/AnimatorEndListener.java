/*
 * Forwards an Animator's end to a single callback. Android also calls onAnimationEnd after
 * onAnimationCancel, so the callback runs when the animation is cancelled too.
 */
package com.dallero.sdk.display.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Calls back when an animation ends.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {

    public interface Callback {
        void onEnd();
    }

    public final Callback callback;

    public AnimatorEndListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onEnd();
    }
}
