/*
 * Contract for a billing backend. It covers connecting and disconnecting, inventory queries,
 * launching purchases and consuming them, and reports outcomes to the BillingListener set through
 * setListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldeza.dataClasses.payment.PurchaseClass;

import java.util.Set;

public interface BillingBridge {
    void connect();

    void disconnect();

    /**
     * The boolean return tells the calling activity whether this bridge handled the result, so the
     * activity can decide whether to process it itself.
     */
    boolean handleActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void initialize(Context context);

    boolean isReady();

    void launchPurchaseFlow(Activity activity, PurchaseOptions.PurchaseFlow request);

    void purchase(Activity activity, String sku, String payload);

    void queryInventory(Context context, Set<String> skus);

    void setListener(BillingListener listener);

    void consumePurchase(Context context, PurchaseClass purchaseClass);
}
