/*
 * Serializable plain record of one chat message, its owner and its timestamp.
 */
package com.taldeza.dataClasses.chat;

import java.io.Serializable;

public class ChatMessageData implements Serializable {
    public int ownerID;
    public String message;
    public int id;
    public String ownerName;
    public long datetime;
}
