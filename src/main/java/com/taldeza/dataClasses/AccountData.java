/*
 * Public-field record for an account's credentials, profile stats, permission set and visual
 * customizations. It is the account type carried by Data, Action, Prize and FriendClass, and the
 * base class of Friend.
 */
package com.taldeza.dataClasses;

import java.util.Set;

public class AccountData {

	public int id;
	public String username;
	public String email;
	public String password;
	public long phoneNumber;
	public String credential;
	public String gamerTag;

	public String title;
	public String name;
	public int level;
	public int nextLevelScore;
	public int currentLevelScore;
	public int coins;
	public String bio;
	public int position;
	public String activity;
	public int score;
	public int onlineStatus;

	public Set<String> permissions;

	public Customization customizations;
	public GameCustomization gameCustomizations;

	/**
	 * friendship nests a Friend, which itself extends this class.
	 */
	public Friend friendship;
}
