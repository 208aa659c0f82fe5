/*
 * Plain holder for a store purchase: order and package ids, sku, time and state, payload, token,
 * renewal flag, raw JSON and signature.
 */
package com.taldeza.dataClasses.payment;

public class PurchaseClass {
    public String orderId;
    public String packageName;
    public String sku;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String token;
    public boolean isAutoRenewing;
    public String itemType;
    public String originalJson;
    public String signature;
}
