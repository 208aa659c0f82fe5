/*
 * A plain data holder whose public fields are read and written directly, with no checks.
 */
package com.taldeza.dataClasses;

/**
 * The game and lobby a match runs in, sent with game requests and by the game server.
 */
public class GameSettingsClass {
	public String gameID;
	public String lobbyID;
	public int lastMessageNumber;
	public int playersCount;
	public int winner;
}
