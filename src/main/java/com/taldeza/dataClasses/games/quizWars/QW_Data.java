/*
 * Message for a quiz round: the question, the players' choices, a scores array, and request and
 * response codes.
 */
package com.taldeza.dataClasses.games.quizWars;

import com.taldeza.dataClasses.Question;

import java.util.List;

public class QW_Data {
    public Question question;
    public List<QW_Choice> choices;
    public int[] scores;
    public int gameRequest;
    public int subRequest;
    public int response;
}
