/*
 * Listens to an Animator and, when it ends, passes the held SplashScreenActivity to that class's
 * static checkAuthenticationStatic; start, cancel and repeat are ignored.
 */
package unnamed;

import android.animation.Animator;

import com.taldeza.core.SplashScreenActivity;

/**
 * Ends the splash: once its progress bar has filled, the splash checks the stored account.
 */
public class ProgressAnimationEndListener implements Animator.AnimatorListener {

    public final SplashScreenActivity activity;

    public ProgressAnimationEndListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android's Animator also calls onAnimationEnd after onAnimationCancel, so a cancelled
        // animation still runs the account check.
        SplashScreenActivity.checkAuthenticationStatic(activity);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
