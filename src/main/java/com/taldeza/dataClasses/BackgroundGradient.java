/*
 * Gradient spec made of a type, color strings and an orientation, used by Customization and
 * MessageClass.
 */
package com.taldeza.dataClasses;

public class BackgroundGradient {
	public String type;
	public String[] colors;
	public String orientation;
}
