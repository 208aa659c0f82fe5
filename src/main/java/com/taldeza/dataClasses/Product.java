/*
 * Store product with tier, price and discount, market price text, SKU, category, active and
 * consumable flags, and its coin amount.
 */
package com.taldeza.dataClasses;

public class Product {
	public int id;
	public int tier;
	public int price;
	public int discount;
	public String marketPrice;
	public String name;
	public String sku;
	public String category;
	public boolean isActive;
	public boolean consumable;
	public int coins;
}
