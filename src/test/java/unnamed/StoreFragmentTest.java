/*
 * Drives the store page against StandInServer through the running app. openStore may install the
 * store app's package, then logs in as a guest, opens the "store" page and waits for products. It
 * then lays the list out so that tap can find rows by their name. InAppBillingService.answerPaid
 * decides whether a purchase flow sells or is cancelled, and tearDown sets it back to cancelled.
 * Results are read from the server's copy of the account, and for the video reward also from the
 * coin counter on screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The store page as the app opens it (main screen, "store"): products, the rewarded video, premium for coins, store billing and web payment. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
    /**
     * Assigned by openStore, which every test calls first; the account checks pass it to
     * StandInServer.account to reach this guest's server account.
     */
    private MainActivity main;
    /**
     * The store's RecyclerView; tap and getChildAt see only the rows it has bound as children
     * after openStore's layout.
     */
    private RecyclerView list;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        BillingJobsTest.registerTheMarketsHandlerAfresh();
    }

    @After
    public void tearDown() {
        // Puts purchase flows back to cancelled, the default, so a test that turned payments on
        // cannot make a later test's purchase succeed.
        InAppBillingService.answerPaid(false);
        AppRunner.closeAll();
    }

    /** Starts the app (with the store app installed or not), logs in as a guest and opens the store page. */
    private void openStore(boolean storeApp) throws Exception {
        // InAppBillingService.isBillingSupported only asks the package manager for this package,
        // so installing a bare PackageInfo under the store's name makes billing count as
        // available.
        if (storeApp) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.android.vending";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        main = AppRunner.guestLogin(AppRunner.launch());
        AppRunner.runFor(1500);
        main.showPage("store", false);
        // The fragment is not there straight after showPage, so this waits for both the static
        // instance and its rootView; otherwise findViewById below would be called on null.
        AppRunner.runUntil(() -> StoreFragment.instance != null && ((StoreFragment) StoreFragment.instance).rootView != null);
        list = ((StoreFragment) StoreFragment.instance).rootView.findViewById(R.id.storeList);
        // Products arrive from the server, so the list starts empty; the layout below must not run
        // before at least one item is there.
        AppRunner.runUntil(() -> list.getAdapter().getItemCount() > 0);
        // An explicit measure and layout at 480 by 2000 px makes the RecyclerView bind its rows as
        // child views, which tap and getChildAt rely on; the height leaves room for the five
        // products expected below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Looks only through the bound child rows for an exact match on text_name and clicks the first
     * one; a name that is not found fails the test with an AssertionError instead of returning
     * quietly.
     */
    private void tap(String productName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (productName.equals(((TextView) item.findViewById(R.id.text_name)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no product " + productName);
    }

    @Test
    public void listsTheServersProducts() throws Exception {
        openStore(false);
        // The server offers five products; getChildAt(2) is the third bound row from the top,
        // whose price must read $0.99.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("$0.99", ((TextView) list.getChildAt(2).findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void premiumForCoinsIsRefusedWithTooFewThenGrantedAndPaid() throws Exception {
        openStore(true);
        // The guest's starting coins are not enough, so confirming must end in a "Not enough
        // coins" toast and leave the server account with no permissions.
        tap("Premium, 1 month");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not enough coins"));
        assertTrue(StandInServer.account(main).account.permissions.isEmpty());

        // From here purchases sell, so buying 6,000 coins gives at least the 5,000 the premium
        // costs.
        InAppBillingService.answerPaid(true);
        tap("6,000 coins");
        AppRunner.runUntil(() -> StandInServer.account(main).account.coins >= 6000);
        // Read after the coins arrive, so the deduction is measured from the actual balance; for
        // example, 6,000 must become 1,000.
        int coins = StandInServer.account(main).account.coins;
        tap("Premium, 1 month");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppRunner.runUntil(() -> !StandInServer.account(main).account.permissions.isEmpty());
        assertEquals(coins - 5000, StandInServer.account(main).account.coins);
    }

    @Test
    public void videoAdShowsTheServersProviderAndItsRewardChangesTheCoinsShown() throws Exception {
        openStore(false);
        int coins = StandInServer.account(main).account.coins;
        // watchRewardedAd runs the tap that starts the rewarded video; the toast then confirms the
        // 50-coin reward, and the server balance must be up by exactly 50.
        AppRunner.watchRewardedAd(main, () -> tap("Watch a video, get coins"));
        AppRunner.runUntil(() -> "You received 50 coins.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coins + 50, StandInServer.account(main).account.coins);
        // The counter catches up when the main screen, covered by the ad, starts again (its home page syncs the account).
        AppRunner.controllerOf(main).pause().stop().restart().resume();
        TextView shown = main.findViewById(R.id.text_action_bar_coins);
        // Compared through AppUtils.formatPlainNumber so the expected text has the same format as
        // the counter's.
        AppRunner.runUntil(() -> AppUtils.formatPlainNumber(coins + 50).equals(shown.getText().toString()));
    }

    @Test
    public void storePurchaseUnpaidChangesNothing() throws Exception {
        openStore(true);
        int coins = StandInServer.account(main).account.coins;
        tap("1,000 coins");
        // Purchase flows are cancelled by default, so nothing may be credited; 1500 ms gives any
        // credit time to show before the balance is read.
        AppRunner.runFor(1500);
        assertEquals(coins, StandInServer.account(main).account.coins);
    }

    @Test
    public void paidStorePurchaseIsVerifiedCreditedAndConsumed() throws Exception {
        openStore(true);
        int coins = StandInServer.account(main).account.coins;
        InAppBillingService.answerPaid(true);
        tap("1,000 coins");
        // Matches the alert's message against payment_was_successful, so an earlier alert with
        // other text does not end the wait.
        AppRunner.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && main.getString(R.string.payment_was_successful).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(coins + 1000, StandInServer.account(main).account.coins);
        // InAppBillingService drops a purchase from what it owns only in consume, so an empty list
        // shows the app consumed the token after crediting 1,000 coins.
        assertTrue(InAppBillingService.getPurchases(main, "com.android.vending", Collections.singleton("coins_1000")).isEmpty());
    }

    @Test
    public void withoutAStoreAppWebPaymentOpensThePaymentLink() throws Exception {
        openStore(false);
        // Billing could not be set up, so MainActivity loaded the web handler's class, whose first load in a
        // process registers it; this process loaded it before.
        PurchaseOptions.setHandler(new com.taldeza.interfaces.web.IABHandler());
        tap("6,000 coins");
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the one-element
        // array keeps the intent the condition found for the asserts below.
        AppRunner.runUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // A VIEW intent hands the payment page to a browser instead of to in-app billing.
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertTrue(started[0].getData().toString().startsWith("https://api.gameserver.example/ipg/"));
    }
}
