/*
 * One player's option at a spot, with transient Android views for its avatar and stroke.
 */
package com.taldeza.dataClasses.games.quizWars;

import android.view.View;

public class QW_Choice {
    public int spot;
    public int player;
    public int option;
    public transient View avatar;
    public transient View stroke;
}
