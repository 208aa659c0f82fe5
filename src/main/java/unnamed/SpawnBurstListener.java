/*
 * Animation listener tied to one pawn's position record: it makes the upper glow visible when the
 * burst starts and invisible when it ends, then clears the glow's animation; repeats change
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.taldeza.dataClasses.games.mensch.PawnPositionClass;

/**
 * Shows a spawned pawn's upper glow while its burst plays on the start cell, and hides it again afterwards.
 */
public class SpawnBurstListener implements Animation.AnimationListener {
    public final MenschFragment fragment;
    public final PawnPositionClass pawnPositionClass;

    public SpawnBurstListener(MenschFragment fragment, PawnPositionClass pawnPositionClass) {
        this.fragment = fragment;
        this.pawnPositionClass = pawnPositionClass;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        pawnPositionClass.upperGlow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        pawnPositionClass.upperGlow.setVisibility(View.INVISIBLE);
        // clearAnimation removes any animation still set on the glow view, so it stays static
        // until the next burst.
        pawnPositionClass.upperGlow.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
