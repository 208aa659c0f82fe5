/*
 * Same fields and defaults as IABTransactionData, plus a payment link string kept with the
 * transaction.
 */
package com.taldeza.dataClasses.payment;

public class IPGTransactionData {

    public int id;
    public long userID ;
    public String market = "GooglePlay";
    public String appName = "CafeGame";
    public String token;
    public String sku;
    public String payload;
    public boolean applied,verified;
    public String  paymentLink;
}
