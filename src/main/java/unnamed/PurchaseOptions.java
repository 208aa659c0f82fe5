/*
 * Static holder for one BillingBridge and one app BillingListener. setHandler installs the bridge
 * and points it at RELAY, so later setBillingListener calls swap the receiver without touching the
 * bridge. The expected order is setHandler, then initialize or initialize(activity, callback),
 * then connect. While no bridge is set, every operation does nothing or returns false, and
 * isInitialized needs both the initialize flag and the bridge's own isReady.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldeza.dataClasses.payment.PurchaseClass;

import java.util.List;
import java.util.Set;

/**
 * The app's one entry to in-app billing: a static facade over the BillingBridge that the market's
 * IABHandler registered when its class loaded. Results reach the BillingListener set here.
 */
public final class PurchaseOptions {
    /**
     * Set only through setHandler; null until then, and every call below checks it.
     */
    private static BillingBridge handler;
    private static BillingListener billingListener;
    /**
     * True only if a bridge was present the last time initialize ran; setting a bridge later
     * leaves it false until initialize runs again.
     */
    private static boolean initialized;
    /**
     * At most one callback waits; a second initialize(activity, callback) before setup finishes
     * replaces the first.
     */
    private static Runnable pendingCallback;

    /** Forwards the handler's reports to the current listener and runs a waiting callback once billing is set up. */
    private static final BillingListener RELAY = new BillingListener() {
        @Override
        public void onPurchaseCompleted(boolean result, PurchaseClass purchase) {
            if (billingListener != null) billingListener.onPurchaseCompleted(result, purchase);
        }

        @Override
        public void onPurchaseStateChanged(boolean consumed, PurchaseClass purchase) {
            if (billingListener != null) billingListener.onPurchaseStateChanged(consumed, purchase);
        }

        @Override
        public void onBillingSetup(boolean connected) {
            if (billingListener != null) billingListener.onBillingSetup(connected);
            // The callback is cleared before it runs and also on a failed setup, so it runs at
            // most once and is dropped, not retried, when connected is false.
            Runnable callback = pendingCallback;
            pendingCallback = null;
            if (connected && callback != null) callback.run();
        }

        @Override
        public void onBillingUnavailable() {
            if (billingListener != null) billingListener.onBillingUnavailable();
        }

        @Override
        public void onPurchasesRestored(List<PurchaseClass> purchases) {
            if (billingListener != null) billingListener.onPurchasesRestored(purchases);
        }
    };

    private PurchaseOptions() {
    }

    /** One purchase flow: the product and the developer payload the store hands back with the purchase. */
    public static class PurchaseFlow {
        public final String sku;
        public final String payload;

        public PurchaseFlow(String sku, String payload) {
            this.sku = sku;
            this.payload = payload;
        }
    }

    public static void setHandler(BillingBridge bridge) {
        handler = bridge;
        // The bridge always reports to RELAY, never to the app listener directly, so
        // setBillingListener(null) only silences reports.
        if (bridge != null) bridge.setListener(RELAY);
    }

    public static void initialize() {
        // Only records whether a bridge exists; no connection is made here.
        initialized = handler != null;
    }

    /** Connects billing, then runs the callback once the store reports it is set up. */
    public static void initialize(Activity activity, PurchaseCallback callback) {
        initialize();
        // Stored before connect, so a setup report that arrives during connect still finds it.
        pendingCallback = callback;
        connect(activity);
    }

    public static boolean isInitialized() {
        // Example: a bridge set and initialize called, but isReady false while still connecting,
        // gives false.
        return initialized && handler != null && handler.isReady();
    }

    public static void setBillingListener(BillingListener listener) {
        billingListener = listener;
    }

    public static void connect(Activity activity) {
        if (handler == null) return;
        // The bridge gets the activity before connect is asked for.
        handler.initialize(activity);
        handler.connect();
    }

    public static void release() {
        if (handler != null) handler.disconnect();
    }

    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // False when no bridge is set, so the caller handles the result itself.
        return handler != null && handler.handleActivityResult(activity, requestCode, resultCode, data);
    }

    public static void consume(Context context, PurchaseClass purchase) {
        if (handler != null) handler.consumePurchase(context, purchase);
    }

    public static void queryProducts(Context context, Set<String> skus) {
        if (handler != null) handler.queryInventory(context, skus);
    }

    public static void purchase(Activity activity, String sku, String payload) {
        if (handler != null) handler.purchase(activity, sku, payload);
    }

    /** The name of the market the registered handler sells through, for messages. */
    public static String getStoreName(Context context) {
        // Takes the last segment of the bridge class's package name: a package ending in .myket
        // gives Myket, and with no bridge no case matches and Web is returned.
        String market = handler == null ? "" : handler.getClass().getPackage().getName();
        switch (market.substring(market.lastIndexOf('.') + 1)) {
            case "googleplay": return "Google Play";
            case "cafebazaar": return "Cafe Bazaar";
            case "myket": return "Myket";
            default: return "Web";
        }
    }
}
