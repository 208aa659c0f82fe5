/*
 * GameData subtype carrying a move's fill position and value, the filled points, the winner and
 * the game state.
 */
package com.taldeza.dataClasses.games;

import com.taldeza.dataClasses.Point;

import java.util.List;

public class DB_Data extends  GameData{
    public List<Point> fillPoints;
    public int state;
    public int fillColumn;
    public int fillRow;
    public int fillWith;
    public int winner;
    public int gameState;
}
