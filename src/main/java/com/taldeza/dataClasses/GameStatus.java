/*
 * Generic game-state message. It holds request and response codes, board dimension, turn and
 * winner, the winning points, and player names and scores. It also holds a move cell as row and
 * column with its fill value, and loading progress.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class GameStatus {

	public int request;
	public int response;
	public String message;
	/**
	 * The explicit 0 matches the default an int field would get anyway.
	 */
	public int state = 0;
	public int gameRequest;

	public int gameDimension;
	public int currentTurn;
	public int winner;
	public List<Point> winningPoints;

	public String name;
	public String[] playerNames;
	public String gamerTag;
	public int[] playerScores;
	public int battlingWith;
	public int battlingFor;
	public String responseMessage;
	public int yourPosition;
	public int fillRow;
	public int fillColumn;
	public int fillWith;
	public int loadingPercent;
	public int gameState;
}
