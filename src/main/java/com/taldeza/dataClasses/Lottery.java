/*
 * Lottery round with prizes, ticket price and sales count, an active flag and a time window, plus
 * participants and the user's own tickets and win flag.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class Lottery {

	public int id;
	public String title;
	public Prize prize;
	public List<Prize> prizes;
	public int soldTickets;
	public int ticketPrice;
	public boolean isActive;
	public long startTime;
	public long finishTime;

	public int participants;
	public int purchasedTickets;
	public boolean hasWon;
}
