/*
 * GameData subtype adding one move's fill row, column and value, plus the winner and winning
 * points.
 */
package com.taldeza.dataClasses.games;

import com.taldeza.dataClasses.Point;

import java.util.List;

public class C4_Data  extends GameData{
   public int state;
    public int winner;
    public int fillWith;
    public int fillRow;
    public int fillColumn;
    public List<Point> winningPoints;
    public int gameState;
}
