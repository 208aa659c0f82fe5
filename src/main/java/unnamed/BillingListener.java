/*
 * Callbacks a billing handler sends to the app. The result and consumed flags report success, and
 * the purchase can be null when a purchase flow fails.
 */
package unnamed;

import com.taldeza.dataClasses.payment.PurchaseClass;

import java.util.List;

/**
 * What a billing handler reports to the app (MainActivity): the setup outcome, finished purchase
 * flows, consumed purchases and the purchases the store still holds. Called on the main thread.
 */
public interface BillingListener {
    void onPurchaseCompleted(boolean result, PurchaseClass purchase);

    void onPurchaseStateChanged(boolean consumed, PurchaseClass purchase);

    void onBillingSetup(boolean connected);

    void onBillingUnavailable();

    /**
     * Receives the purchases the store still lists as owned for the queried skus.
     */
    void onPurchasesRestored(List<PurchaseClass> purchases);
}
