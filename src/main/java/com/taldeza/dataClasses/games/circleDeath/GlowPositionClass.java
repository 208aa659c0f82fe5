/*
 * Wrapper around a single Android ImageView reference.
 */
package com.taldeza.dataClasses.games.circleDeath;

import android.widget.ImageView;

public class GlowPositionClass {
    public ImageView glowpawns;
}
