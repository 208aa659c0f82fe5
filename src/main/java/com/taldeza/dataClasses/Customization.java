/*
 * Account appearance settings: a badge, colors for badge, title, name, message and background, and
 * a background texture and gradient.
 */
package com.taldeza.dataClasses;

public class Customization {

	public String badge;
	public String badgeColor;
	public String titleColor;
	public String nameColor;
	public String messageColor;
	public String backgroundColor;
	public String backgroundTexture;
	public BackgroundGradient backgroundGradient;
}
