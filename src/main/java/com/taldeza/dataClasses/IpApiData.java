/*
 * Wrapper for a single country code string.
 */
package com.taldeza.dataClasses;

public class IpApiData {
	public String countryCode;
}
