/*
 * Report record for a user id with a string payload; appName defaults to the same name that Data
 * stamps.
 */
package com.taldeza.dataClasses;

public class ReportClass {

	public int    userID;
	public String appName = "CafeGame";
	public String payload;
}
