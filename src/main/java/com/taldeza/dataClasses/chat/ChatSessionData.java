/*
 * Plain field holder for a chat session's ids and its receptionist account.
 */
package com.taldeza.dataClasses.chat;

import com.taldeza.dataClasses.AccountData;

public class ChatSessionData {
    public int lowerID;
    public int upperID;
    public int targetID;
    public AccountData receptionist;
    public int id;
}
