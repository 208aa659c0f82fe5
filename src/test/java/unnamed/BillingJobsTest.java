/*
 * Tests in-app purchases through PurchaseOptions and PurchaseHelper, from billing setup to the
 * server's verification and crediting, with StandInServer and InAppBillingService answering.
 * Before each test, setUp installs the billing handler afresh, sets the recorder as listener and
 * signs in a new guest, so every purchase is checked against a new account. The recorder turns
 * each BillingListener callback into a short string. Tests wait on these strings because the
 * callbacks arrive after the calling method returns. The steps run in the order the app joins
 * them: connect, then purchase, then submit to the server, then consume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.vending.billing.InAppBillingService;
import com.taldeza.StandInServer;
import com.taldeza.core.BaseActivity;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.payment.PurchaseClass;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Billing as the splash and MainActivity join it: the market's handler, the store stand-in, the server's checks. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {
    private Application app;
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so these lists start empty every time.
     */
    private final List<String> reports = new ArrayList<>();
    private final List<PurchaseClass> purchases = new ArrayList<>();

    private final BillingListener recorder = new BillingListener() {
        @Override
        public void onPurchaseCompleted(boolean result, PurchaseClass purchase) {
            reports.add("completed " + result);
            // A purchase is kept only when the callback carries one, so purchases.get(0) is the
            // first completed purchase.
            if (purchase != null) purchases.add(purchase);
        }

        @Override
        public void onPurchaseStateChanged(boolean consumed, PurchaseClass purchase) {
            reports.add("consumed " + consumed);
        }

        @Override
        public void onBillingSetup(boolean connected) {
            reports.add("setup " + connected);
        }

        @Override
        public void onBillingUnavailable() {
            reports.add("unavailable");
        }

        @Override
        public void onPurchasesRestored(List<PurchaseClass> restored) {
            // Only the count is kept; "restored 1" and "restored 0" tell whether the product is
            // still owned.
            reports.add("restored " + restored.size());
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(BaseActivity.class);
        registerTheMarketsHandlerAfresh();
        PurchaseOptions.initialize();
        PurchaseOptions.setBillingListener(recorder);
        // A new guest for each test keeps coins from other tests out of the balance checks.
        AtomicBoolean done = new AtomicBoolean();
        AccountDialogs.instantLogin(activity, () -> done.set(true));
        StandInServer.waitFor(done::get);
    }

    @After
    public void tearDown() {
        // answerPaid is static on InAppBillingService, so it is set back to false for the next
        // test.
        InAppBillingService.answerPaid(false);
        PurchaseOptions.setBillingListener(null);
    }

    /**
     * What the splash's class load does in a new process: the market's handler registers. Test classes share
     * one process, where an earlier start may have left the web handler registered.
     */
    static void registerTheMarketsHandlerAfresh() throws Exception {
        // The handler class is loaded by name and its constructor is not public, so setAccessible
        // is needed before newInstance; setHandler then replaces whatever handler was registered.
        Constructor<?> constructor = Class.forName("com.taldeza.interfaces.googleplay.IABHandler").getDeclaredConstructor();
        constructor.setAccessible(true);
        PurchaseOptions.setHandler((BillingBridge) constructor.newInstance());
    }

    private void installStoreApp() {
        PackageInfo info = new PackageInfo();
        // Installing a package under the store app's name lets connect report setup true; without
        // it, setup reports false, as the test without the store shows.
        info.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void storePurchaseIsRefusedAsUnpaid() {
        installStoreApp();
        PurchaseOptions.connect(activity);
        StandInServer.waitFor(() -> reports.contains("setup true"));
        assertTrue(PurchaseOptions.isInitialized());

        // answerPaid is still false, so the store answers unpaid and the purchase completes false
        // with no purchase object.
        PurchaseOptions.purchase(activity, "coins_1000", null);
        StandInServer.waitFor(() -> reports.contains("completed false"));
        assertTrue(purchases.isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedCreditedOnceAndConsumed() {
        installStoreApp();
        PurchaseOptions.connect(activity);
        InAppBillingService.answerPaid(true);
        int coins = StandInServer.account(app).account.coins;

        PurchaseOptions.purchase(activity, "coins_1000", "payload-1");
        StandInServer.waitFor(() -> reports.contains("completed true"));
        PurchaseClass purchase = purchases.get(0);
        // Before it is consumed, a query for the product restores the one owned purchase.
        PurchaseOptions.queryProducts(app, Collections.singleton("coins_1000"));
        StandInServer.waitFor(() -> reports.contains("restored 1"));

        // What MainActivity.syncPurchases does with it.
        Data reply = ApiClient.submitPurchase(app, purchase);
        assertEquals(100, reply.response);
        assertTrue(reply.product.consumable);
        assertEquals(coins + 1000, StandInServer.account(app).account.coins);
        // Consuming afterwards leaves the store with nothing owned, so the next query restores 0.
        PurchaseOptions.consume(app, purchase);
        StandInServer.waitFor(() -> reports.contains("consumed true"));
        PurchaseOptions.queryProducts(app, Collections.singleton("coins_1000"));
        StandInServer.waitFor(() -> reports.contains("restored 0"));

        // A second submit of the same token still answers 100 but adds no coins.
        assertEquals(100, ApiClient.submitPurchase(app, purchase).response);
        assertEquals("a token is credited once", coins + 1000, StandInServer.account(app).account.coins);
    }

    @Test
    public void tokenTheStoreNeverGaveOrForAnotherProductIsRefused() {
        installStoreApp();
        PurchaseOptions.connect(activity);
        InAppBillingService.answerPaid(true);
        PurchaseOptions.purchase(activity, "coins_1000", null);
        StandInServer.waitFor(() -> reports.contains("completed true"));
        int coins = StandInServer.account(app).account.coins;

        // Two forgeries: a made-up token, then a real token under another product id. Both expect
        // -100, and the balance stays unchanged.
        PurchaseClass forged = new PurchaseClass();
        forged.sku = "coins_15000";
        forged.token = "made-up-token";
        assertEquals(-100, ApiClient.submitPurchase(app, forged).response);
        forged.token = purchases.get(0).token;
        assertEquals(-100, ApiClient.submitPurchase(app, forged).response);
        assertEquals(coins, StandInServer.account(app).account.coins);
    }

    @Test
    public void withoutTheStoreAppBillingIsNotSetUpAndPurchasesWait() {
        // Without the store package, connect reports setup false, and a purchase then reports
        // unavailable instead of starting.
        PurchaseOptions.connect(activity);
        StandInServer.waitFor(() -> reports.contains("setup false"));
        assertFalse(PurchaseOptions.isInitialized());
        PurchaseOptions.purchase(activity, "coins_1000", null);
        StandInServer.waitFor(() -> reports.contains("unavailable"));
    }

    @Test
    public void webPaymentOpensTheServersPaymentLink() {
        // Expects the server's payment link to be opened with ACTION_VIEW, and the link's data
        // must start with the payment path asserted below.
        PurchaseHelper.startPurchase(activity, "coins_6000", "payload-2");
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertNotNull(intent.getData());
        assertTrue(intent.getData().toString().startsWith("https://api.gameserver.example/ipg/"));

        // For premium_1_month, a toast appears instead and no activity is started.
        PurchaseHelper.startPurchase(activity, "premium_1_month", null);
        StandInServer.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
