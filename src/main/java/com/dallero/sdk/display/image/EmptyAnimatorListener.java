/*
 * An abstract AnimatorListener base that implements none of the callbacks itself.
 */
package com.dallero.sdk.display.image;

import android.animation.Animator;

public abstract class EmptyAnimatorListener implements Animator.AnimatorListener {
}
