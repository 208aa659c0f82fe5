/*
 * Adds nothing to SpawnBurstListener: the pawn's upper glow gets the same start and end handling,
 * under its own type for the return case.
 */
package unnamed;

import com.taldeza.dataClasses.games.mensch.PawnPositionClass;

/**
 * Shows a captured pawn's upper glow while its burst plays in its base slot, and hides it again afterwards: the
 * same glow as a spawn's.
 */
public class ReturnBurstListener extends SpawnBurstListener {

    public ReturnBurstListener(MenschFragment fragment, PawnPositionClass pawnPositionClass) {
        super(fragment, pawnPositionClass);
    }
}
