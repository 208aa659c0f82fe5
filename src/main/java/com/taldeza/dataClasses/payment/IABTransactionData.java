/*
 * Purchase transaction record; market and appName start with fixed defaults that callers may
 * overwrite.
 */
package com.taldeza.dataClasses.payment;

public class IABTransactionData {

    public int id;
    public long userID ;
    public String market = "GooglePlay";
    public String appName = "CafeGame";
    public String token;
    public String sku;
    public String payload;
    public boolean applied,verified;
}
