/*
 * A FileClass with store details added: price, required permission, ownership flag and format.
 */
package com.taldeza.dataClasses;

public class Asset extends FileClass {
	public int price;
	public String permission;
	public boolean owned;
	public String format;
}
