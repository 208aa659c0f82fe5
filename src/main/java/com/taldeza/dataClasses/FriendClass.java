/*
 * Friend list entry made of an online flag, status text, the friend's account and a friendship
 * status code.
 */
package com.taldeza.dataClasses;

public class FriendClass {

	public boolean isOnline;
	public String status;
	public AccountData account;
	public int friendshipStatus;
}
