package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.taldeza.dataClasses.games.mensch.PawnPositionClass;

/**
 * Shows a captured pawn's upper glow while its burst plays in its base slot, and hides it again afterwards.
 */
public class ReturnBurstListener implements Animation.AnimationListener {
    public final MenschFragment fragment;
    public final PawnPositionClass pawnPositionClass;

    public ReturnBurstListener(MenschFragment fragment, PawnPositionClass pawnPositionClass) {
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
        pawnPositionClass.upperGlow.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
