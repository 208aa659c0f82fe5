/*
 * Base holder extended by C4_Data, DB_Data and WE_Data: request codes, turn and position,
 * settings, start and finish times, a message and an account.
 */
package com.taldeza.dataClasses.games;

import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.GameSettingsClass;

public class GameData {
    public long startTime;
    public int gameRequest;
    public int request;
    public int subRequest;
    public GameSettingsClass gameSettings;
    public int currentTurn;
    public int position;
    public long finishTime;
    public String message;
    public AccountData account;
}
