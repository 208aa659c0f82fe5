/*
 * Game catalog entry with id, name, description, link and score; Data groups these in its homepage
 * map.
 */
package com.taldeza.dataClasses;

public class GameData {

	public String id;
	public String name;
	public String description;
	public String link;
	public int score;
}
