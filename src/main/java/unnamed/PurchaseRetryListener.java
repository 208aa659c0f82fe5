/*
 * Yes/no answer holder for a failed purchase sync: yes replays the stored purchase to the stored
 * BillingListener as a successful completion, and no leaves the purchase as it is.
 */
package unnamed;

import com.taldeza.dataClasses.payment.PurchaseClass;

/**
 * Answer to "syncing the purchase failed, try again?": yes hands the purchase to the listener again,
 * which sends it to the server.
 */
public class PurchaseRetryListener implements AppUtils.YesNoListener {
    private final BillingListener listener;
    private final PurchaseClass purchase;

    public PurchaseRetryListener(BillingListener listener, PurchaseClass purchase) {
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void onYes() {
        listener.onPurchaseCompleted(true, purchase);
    }

    @Override
    public void onNo() {
    }
}
