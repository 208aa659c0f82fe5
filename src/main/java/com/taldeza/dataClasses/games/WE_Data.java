/*
 * GameData subtype adding progress, the tapped character, a word index and a state.
 */
package com.taldeza.dataClasses.games;

import com.taldeza.dataClasses.Progresses;

public class WE_Data extends GameData {
    public Progresses progresses;
    public char tappedChar;
    public int wordIndex;
    public int state;
}
