/*
 * In-game look for an account's pawn, with frame and emblem identifiers as strings.
 */
package com.taldeza.dataClasses;

public class GameCustomization {

	public String pawnFrame;
	public String pawnEmblem;
}
