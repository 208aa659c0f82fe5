/*
 * BillingBridge whose static block registers an instance with PurchaseOptions when the class
 * loads. Only purchase does work: it hands the activity, sku and developer data to
 * PurchaseHelper.startPurchase. isReady always reports true, handleActivityResult always returns
 * false, and the remaining bridge methods have empty bodies, so listener, connection, inventory
 * and consumption calls have no effect.
 */
package com.taldeza.interfaces.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldeza.dataClasses.payment.PurchaseClass;

import java.util.Set;

import unnamed.BillingBridge;
import unnamed.BillingListener;
import unnamed.PurchaseHelper;
import unnamed.PurchaseOptions;

public class IABHandler implements BillingBridge {


    static {
        PurchaseOptions.setHandler(new IABHandler());
    }

    @Override
    public boolean isReady() {
        // Reports ready without any setup, because initialize and connect do nothing.
        return true;
    }

    @Override
    public void initialize(Context context) {

    }

    @Override
    public void setListener(BillingListener listener) {

    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void queryInventory(Context context, Set<String> skus) {

    }

    @Override
    public void launchPurchaseFlow(Activity context, PurchaseOptions.PurchaseFlow flow) {

    }

    @Override
    public boolean handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // False tells the caller that this bridge consumed no activity result.
        return false;
    }

    @Override
    public void consumePurchase(Context context, PurchaseClass purchase) {

    }

    @Override
    public void purchase(Activity context, String sku, String developerData) {
        PurchaseHelper.startPurchase(context, sku, developerData);
    }
}
