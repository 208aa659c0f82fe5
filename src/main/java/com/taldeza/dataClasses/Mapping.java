/*
 * Pairs an integer id with a string value; Data carries a list of these.
 */
package com.taldeza.dataClasses;

public class Mapping {
	public int id;
	public String value;
}
