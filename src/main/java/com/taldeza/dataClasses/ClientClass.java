/*
 * Describes the client app and device: Firebase ID, app name, version and package, market,
 * platform, language, address, uuid, and device model, brand, product, manufacturer and SDK level.
 * Data fills only uuid, taken from the session.
 */
package com.taldeza.dataClasses;

public class ClientClass {

	public String firebaseID;
	public String appName;
	public int appVersion;
	public String packageName;
	public String market;
	public String platform;
	public String language;
	public String address;
	public String uuid;
	public String model;
	public String brand;
	public String product;
	public String manufacturer;
	public int sdk;
}
