/*
 * Game-state message for the tap-fast game, sharing most of its fields with DotsAndBoxes and
 * adding section, winning points, a progress snapshot and player name labels. The board lives in
 * statesArray. Moves arrive as fill row, column, section and points, and turn order is kept in
 * currentTurns alongside currentTurn.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class TapFastClass {
	public String token;
	public String language;
	public String userID;
	public String gamerTag;
	public int response;
	public int responseCode;
	public String responseMessage;
	public int request;
	public int subRequest;
	public int gameRequest;
	public int gameState;
	public int battlingWith;
	public int battlingFor;
	public int currentTurn;
	public int winner;
	public int activePlayers;
	public int yourPosition;
	public int fillRow;
	public int fillColumn;
	public int fillWith;
	public int section;
	public int fillSection;
	public String[] playerNames;
	public List<Point> winningPoints;
	public int[] playerScores;
	public int[] currentTurns;
	public int[][] statesArray;
	public List<Point> fillPoints;
	public Progresses progresses;
	public PlayerNameTextView PlayerNameTextView;
}
