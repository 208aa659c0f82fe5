// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): its helper over Bazaar's in-app billing service. That service is
// not on this device, so setup answers BILLING_UNAVAILABLE (3), as the real helper does when it cannot bind.
package ir.tapsell.sdk.billing;

import android.content.Context;

import ir.tapsell.sdk.logger.Logger;

public class BillingHelper {
    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    private boolean debugLogging;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public void startSetup(SetupListener listener) {
        Logger.log(debugLogging, "BillingHelper", "Billing service unavailable on device.");
        listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
    }

    public void queryInventoryAsync(InventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(6, "Billing not set up"), new Inventory());
    }
}
