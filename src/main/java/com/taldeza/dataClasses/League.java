/*
 * Competition record with an active flag, prizes, price, texts and image addresses, and two time
 * windows, one overall and one for play. It also records whether the user participates and whether
 * payment is direct.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class League {
	public boolean active;
	public Prize prize;
	public List<Prize> prizes;
	public int id;
	public int price;
	public String title;
	public String description;
	public String bannerAddress;
	public String backgroundAddress;
	public String rules;
	public String link;
	public long startTime;
	public long finishTime;
	public long playStartTime;
	public long playFinishTime;
	public boolean participating;
	public boolean directPayment;
	public String market;
}
