/*
 * Integer grid coordinate used for the filled and winning points in the game messages.
 */
package com.taldeza.dataClasses;

public class Point {

	public int x;
	public int y;
}
