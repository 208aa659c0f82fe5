/*
 * Sends both the end and the cancel of an Animator to one callback.
 */
package com.dallero.sdk.display.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Calls back when an animation ends or is cancelled.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {

    public interface Callback {
        void onEvent();
    }

    public final Callback callback;

    public SimpleAnimatorListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onEvent();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android follows onAnimationCancel with onAnimationEnd, so a cancelled animation calls
        // onEvent twice and the callback must tolerate the repeat.
        callback.onEvent();
    }
}
