/*
 * Pawn placement data with Android view handles attached for display.
 */
package com.taldeza.dataClasses.games.mensch;

import android.view.View;

public class PawnPositionClass {
    public int position;
    public int player;

    public int level = 0;

    /**
     * These four views are transient, so they are left out of serialization.
     */
    public transient View pawn;
    public transient View glow;
    public transient View upperGlow;
    public transient View cell;
}
