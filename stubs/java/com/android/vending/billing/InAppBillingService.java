// Stands in for the store apps' in-app billing service (Google Play, Cafe Bazaar, Myket: billing v3), which
// cannot be had here. It answers UNPAID: a purchase flow ends cancelled and nothing is owned, unless a test's own
// call to answerPaid(true) makes it sell. A sale gets a fresh token, which the store's server side (the stand-in
// server's /store/purchases) records so the game server can verify it (1009/40001).
package com.android.vending.billing;

import android.content.Context;

import com.taldeza.dataClasses.payment.PurchaseClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class InAppBillingService {
    private static final String STORE_SERVER = "https://api.gameserver.example/store/purchases";
    private static final Map<String, PurchaseClass> owned = new HashMap<>();
    private static boolean paid;

    private InAppBillingService() {
    }

    /** For tests only: whether purchase flows are paid (true) or cancelled (false, the default). */
    public static synchronized void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Billing works when the store app is installed. */
    public static boolean isBillingSupported(Context context, String marketPackage) {
        try {
            context.getPackageManager().getPackageInfo(marketPackage, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The purchase flow: null when cancelled, else the new purchase, recorded by the store's server. */
    public static synchronized PurchaseClass buy(Context context, String marketPackage, String sku, String payload) {
        if (!paid) return null;
        PurchaseClass purchase = new PurchaseClass();
        purchase.orderId = "GPA." + UUID.randomUUID();
        purchase.packageName = context.getPackageName();
        purchase.sku = sku;
        purchase.purchaseTime = System.currentTimeMillis();
        purchase.developerPayload = payload;
        purchase.token = UUID.randomUUID().toString();
        purchase.itemType = "inapp";
        String json = "{\"market\":\"" + marketPackage + "\",\"sku\":\"" + sku + "\",\"token\":\"" + purchase.token + "\"}";
        Request request = new Request.Builder().url(STORE_SERVER)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) return null;
        } catch (Exception e) {
            return null;
        }
        owned.put(purchase.token, purchase);
        return purchase;
    }

    /** The purchases owned (bought, not consumed) among the skus. */
    public static synchronized List<PurchaseClass> getPurchases(Context context, String marketPackage, Set<String> skus) {
        List<PurchaseClass> result = new ArrayList<>();
        for (PurchaseClass purchase : owned.values())
            if (skus.contains(purchase.sku)) result.add(purchase);
        return result;
    }

    public static synchronized boolean consume(Context context, String marketPackage, String token) {
        return owned.remove(token) != null;
    }
}
