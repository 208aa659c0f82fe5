/*
 * Progress snapshot made of an index and value, the user's value, and the mvp value and position.
 */
package com.taldeza.dataClasses;

public class Progresses {

	public int index;
	public int value;
	public int myValue;
	public int mvpValue;
	public int mvpPosition;
}
