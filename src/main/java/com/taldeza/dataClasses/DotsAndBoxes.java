/*
 * Game-state message for a dots-and-boxes match. It holds identity and response fields, turn,
 * winner and player counts, and a fill position given as row, column and section. It also holds
 * per-player names, scores and turns, and the board as a two-dimensional state array with a list
 * of filled points.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class DotsAndBoxes {
	public String token;
	public String language;
	public String userID;
	public String gamerTag;
	public int response;
	public int responseCode;
	public String responseMessage;
	public String message;
	public int request;
	public int subRequest;
	public int gameRequest;
	public int state;
	public int gameState;
	public int battlingWith;
	public int battlingFor;
	public int currentTurn;
	public int winner;
	public int activePlayers;
	public int yourPosition;
	public int fillRow;
	public int fillColumn;
	public int fillSection;
	public int fillWith;
	public String[] playerNames;
	public int[] playerScores;
	public int[] currentTurns;
	public int[][] statesArray;
	public List<Point> fillPoints;
}
