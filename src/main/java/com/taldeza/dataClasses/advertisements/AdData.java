/*
 * Plain holder for an ad's availability flag, provider name and id.
 */
package com.taldeza.dataClasses.advertisements;

public class AdData {
    public boolean availability;
    public String provider;
    public String id;
}
