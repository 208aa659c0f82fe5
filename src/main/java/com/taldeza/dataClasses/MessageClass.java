/*
 * Chat message with author, title, badge, text and time, plus colors for each part and background
 * styling.
 */
package com.taldeza.dataClasses;

import com.google.android.gms.ads.AdView;

public class MessageClass {
	public String ownerName;
	public String title;
	public String badge;
	public String message;
	public long time;
	public int ownerID;
	public String ownerNameColor;
	public String titleColor;
	public String messageColor;
	public String badgeColor;
	public String backgroundColor;
	public String backgroundTexture;
	public BackgroundGradient backgroundGradient;

	/**
	 * transient excludes the attached AdView from serialization, so it exists only on the
	 * in-memory object.
	 */
	public transient AdView adView;
}
