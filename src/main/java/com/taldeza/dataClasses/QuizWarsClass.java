/*
 * Quiz game message with response, game request and sub-request codes and one Question.
 */
package com.taldeza.dataClasses;

public class QuizWarsClass {
	public int response;
	public int gameRequest;
	public int subRequest;
	public Question question;
}
