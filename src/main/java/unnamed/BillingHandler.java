/*
 * Adapts a store's billing service to BillingBridge. initialize stores the application context,
 * and connect uses it to check billing support and set ready; it must therefore come after
 * initialize. Purchases, inventory queries and consumption go through InAppBillingService with the
 * chosen store package. Every outcome reaches the listener through report, which posts it to the
 * main looper and drops it if no listener is set when the post runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.taldeza.dataClasses.payment.PurchaseClass;

import java.util.List;
import java.util.Set;

/**
 * A BillingBridge to a store app's in-app billing service (Google Play, Cafe Bazaar, Myket: the
 * IABHandler of each market's package). Store calls run off the main thread; reports to the
 * listener are posted to the main thread.
 */
public abstract class BillingHandler implements BillingBridge {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String marketPackage;
    private Context context;
    private BillingListener listener;
    /**
     * Set only by connect and cleared by disconnect; launchPurchaseFlow refuses to start while it
     * is false.
     */
    private boolean ready;

    /**
     * @param marketPackage the store app to bill through; null for the market this handler's package
     *                      is named after
     */
    protected BillingHandler(String marketPackage) {
        if (marketPackage == null) {
            String market = getClass().getPackage().getName();
            // The last segment of the subclass's package picks the store: a handler in package
            // x.myket bills through ir.mservices.market, and any unlisted segment bills through
            // com.android.vending.
            switch (market.substring(market.lastIndexOf('.') + 1)) {
                case "cafebazaar": marketPackage = "com.farsitel.bazaar"; break;
                case "myket": marketPackage = "ir.mservices.market"; break;
                default: marketPackage = "com.android.vending";
            }
        }
        this.marketPackage = marketPackage;
    }

    @Override
    public void initialize(Context context) {
        // Keeping the application context means the handler does not hold an activity past its
        // life.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void connect() {
        // The check runs on the calling thread; the outcome is still delivered to the listener
        // through a post to the main looper.
        ready = InAppBillingService.isBillingSupported(context, marketPackage);
        report(l -> l.onBillingSetup(ready));
    }

    @Override
    public void disconnect() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void queryInventory(Context context, Set<String> skus) {
        // Each call starts a new thread and uses the context passed here, not the stored one.
        new Thread(() -> {
            List<PurchaseClass> owned = InAppBillingService.getPurchases(context, marketPackage, skus);
            report(l -> l.onPurchasesRestored(owned));
        }).start();
    }

    @Override
    public void purchase(Activity activity, String sku, String payload) {
        launchPurchaseFlow(activity, new PurchaseOptions.PurchaseFlow(sku, payload));
    }

    @Override
    public void launchPurchaseFlow(Activity activity, PurchaseOptions.PurchaseFlow flow) {
        if (!ready) {
            report(BillingListener::onBillingUnavailable);
            return;
        }
        new Thread(() -> {
            PurchaseClass purchase = InAppBillingService.buy(activity, marketPackage, flow.sku, flow.payload);
            // A null purchase from the store counts as failure and is still reported, with result
            // false.
            report(l -> l.onPurchaseCompleted(purchase != null, purchase));
        }).start();
    }

    /** The store answers a purchase flow directly, so no activity result is the store's. */
    @Override
    public boolean handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Blocks on the store: called from the thread that synced the purchase. */
    @Override
    public void consumePurchase(Context context, PurchaseClass purchase) {
        boolean consumed = InAppBillingService.consume(context, marketPackage, purchase.token);
        // The report is sent whether or not consuming succeeded, and consumed tells which.
        report(l -> l.onPurchaseStateChanged(consumed, purchase));
    }

    private void report(AppUtils.Callback<BillingListener> call) {
        mainHandler.post(() -> {
            // The listener is read when the post runs, so setListener(null) in between silences a
            // pending report.
            if (listener != null) call.onResult(listener);
        });
    }
}
