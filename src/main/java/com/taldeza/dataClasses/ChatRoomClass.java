/*
 * Chat room payload with response and game request codes, one new MessageClass and a list of
 * recent ones.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class ChatRoomClass {
	public int response;
	public int gameRequest;
	@Deprecated
	public String message;
	public MessageClass newMessage;
	public List<MessageClass> lastMessages;
}
