/*
 * Flat game message carrying a pawn, lists of pawn moves and movable pawns, the dice value, the
 * winner, and request, turn and timing fields, without extending GameData.
 */
package com.taldeza.dataClasses.games.mensch;

import java.util.List;

public class MenschClass {
    public PawnPositionClass pawn;
    public List<PawnPositionClass> pawnsMoves;
    public String message;
    public long startTime;
    public long finishTime;
    public int gameRequest;
    public int request;
    public int subRequest;
    public int currentTurn;
    public int position;
    public int diceValue;
    public int winner;
    public int rollFor;
    public List<PawnPositionClass> movablePawns;
}
