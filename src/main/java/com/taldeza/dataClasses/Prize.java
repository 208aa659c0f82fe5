/*
 * Prize with name, description, owning account, status text and color, payload and claimed flag.
 */
package com.taldeza.dataClasses;

public class Prize {
	public int id;
	public String name;
	public String description;
	public AccountData owner;
	public String status;
	public String statusColor;
	public String payload;
	public boolean isClaimed;
}
