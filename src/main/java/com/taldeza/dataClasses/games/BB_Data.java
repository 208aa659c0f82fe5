/*
 * Mutable field bag for one game's state and its request and response traffic: scores, per-player
 * arrays, a board state grid, point lists and the current question. It has no methods, so nothing
 * keeps the arrays and lists in step. Some fields are static, so every instance shares them.
 */
package com.taldeza.dataClasses.games;

import com.taldeza.dataClasses.PlayerNameTextView;
import com.taldeza.dataClasses.Point;
import com.taldeza.dataClasses.Progresses;
import com.taldeza.dataClasses.Question;

import java.util.List;

public class BB_Data {
    public int gameRequest;

    public int battlingFor;
    public int battlingWith;
    public int request;
    public int subRequest;
    public int response;
    public int[] playerScores;
    public int[] fillTextHop;
    public List<Point> fillPoints;
    public int[][] statesArray;
    public Question question;
    /**
     * Static, together with the next two fields: an assignment through any instance changes the
     * value for all instances.
     */
    public static String questions;
    public static String answerLeft;
    public static String answerRight;
    public List<Point> winningPoints;
    public int winner;
    public int gameState;
    /**
     * This field has the same name as its type, so in expressions inside this class the bare name
     * means the field.
     */
    public PlayerNameTextView PlayerNameTextView;
    public int currentTurn;
    public Progresses progresses;
    public String[] playerNames;
    public String gamerTag;
    public int yourPosition;
    public String userID;
    public int activePlayers;
    public String token;
    public int position;
    public int[] currentTurns;
    public String responseMessage;
    public int responseCode;
    public int section;
    public String language;
}
