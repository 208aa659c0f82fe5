/*
 * Plain holder for one account's login details, profile stats, permissions and appearance
 * settings, with public fields and no behaviour; unlike AccountData it has no username or title.
 */
package com.taldeza.dataClasses;

import java.util.Set;

public class AccountClass {

	public int id;
	public String email;
	public String password;
	public long phoneNumber;
	public String credential;
	public String gamerTag;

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

	public Friend friendship;
}
