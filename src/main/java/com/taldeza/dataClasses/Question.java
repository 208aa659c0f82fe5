/*
 * Quiz question with provider, text, four options, an answer and left and right option fields. It
 * implements Serializable so it can be written with Java serialization.
 */
package com.taldeza.dataClasses;

import java.io.Serializable;

public class Question implements Serializable {
	public int index, id, providerID, status;
	public String providerName;
	public String questionText;
	public String option1;
	public String option2;
	public String option3;
	public String option4;
	public int answer, leftOption, rightOption;
}
