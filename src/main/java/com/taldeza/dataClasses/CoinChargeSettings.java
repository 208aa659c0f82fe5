/*
 * Coin charge parameters: an interval and speed pair for normal and for premium mode, plus a cap.
 */
package com.taldeza.dataClasses;

public class CoinChargeSettings {

	public long normalInterval;
	public float  normalSpeed;
	public long premiumInterval;
	public float  premiumSpeed;
	public int    coinChargeCap;
}
