/*
 * Message envelope pairing request and subRequest codes with an optional chat message, account,
 * news item or bar notifications.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class Action {
	public int request;
	public int subRequest;
	public String name;

	public MessageClass message;
	public AccountData account;
	public News news;
	public List<BarNotificationClass> barNotifications;
}
