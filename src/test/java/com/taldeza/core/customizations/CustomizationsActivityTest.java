/*
 * Logs an account in through AccountDialogs.instantLogin before each test, then drives
 * CustomizationsActivity. One test buys coins with the billing service set to pay, spends them on
 * premium, and writes a red avatar into the asset cache. Tapping the first avatar must close the
 * dialog, save MyProfile/Avatar.jpg and upload the same bytes the server returns for the user.
 * Another test hands onAvatarSelected images that have no bitmap and expects no file. The last
 * checks that the chat text size spinner reads and writes the stored size.
 */
package com.taldeza.core.customizations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.BaseActivity;
import com.taldeza.dataClasses.payment.PurchaseClass;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AccountDialogs;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AccountManager;
import unnamed.AppUtils;

/** Customizations (opened from the profile for premium accounts): a VIP avatar becomes the profile picture; the chat text size. */
@RunWith(RobolectricTestRunner.class)
public class CustomizationsActivityTest {
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The login completes through a callback, so the flag records it and waitFor blocks until
        // it is set.
        AtomicBoolean done = new AtomicBoolean();
        AccountDialogs.instantLogin(Robolectric.setupActivity(BaseActivity.class), () -> done.set(true));
        StandInServer.waitFor(done::get);
    }

    @After
    public void tearDown() {
        // Turns paid answers off again, so a test that does not buy premium meets a billing
        // service that does not pay.
        InAppBillingService.answerPaid(false);
    }

    /** Buys coins in the store (the store stand-in told to sell), then premium with them. */
    private void becomePremium() {
        InAppBillingService.answerPaid(true);
        PurchaseClass coins = InAppBillingService.buy(app, "com.android.vending", "coins_6000", null);
        // Coins come first because premium is bought with them; both calls must return a response
        // of 100.
        assertEquals(100, ApiClient.submitPurchase(app, coins).response);
        assertEquals(100, ApiClient.buyWithCoins(app, "premium_1_month").response);
    }

    @Test
    public void tappedVipAvatarIsUploadedAndKeptAsTheProfilePicture() {
        becomePremium();
        // An 8x8 red bitmap saved as Avatar-vip1.png gives the first avatar a known colour; pixel
        // (4, 4) read at the end lies in its middle.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        byte[] cached = AppUtils.toPngBytes(red);
        AppUtils.writeToFile(app.getCacheDir(), "Assets", "Avatar-vip1.png", cached);

        CustomizationsActivity activity = Robolectric.setupActivity(CustomizationsActivity.class);
        activity.findViewById(R.id.button_avatar_customization).performClick();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.avatars_recycler) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView avatars = dialog.findViewById(R.id.avatars_recycler);
        assertEquals("the six avatar assets, not the chat theme", 6, avatars.getAdapter().getItemCount());
        // The recycler has no child views until it is measured and laid out, so getChildAt(0)
        // would otherwise be null.
        avatars.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        avatars.layout(0, 0, 600, 1200);
        avatars.getChildAt(0).performClick();
        assertTrue(!dialog.isShowing());

        File saved = new File(app.getFilesDir(), "MyProfile/Avatar.jpg");
        // The profile file appears only after the avatar is handled, so the test waits for it
        // before reading.
        StandInServer.waitFor(saved::exists);
        byte[] uploaded = AppUtils.readBytes(saved);
        // The saved bytes must equal what the server holds for this user, showing the same image
        // was both kept and uploaded.
        assertArrayEquals(uploaded, ApiClient.fetchPlayerFile(app, AccountManager.getInstance().getUserId()));
        assertEquals(Color.RED, android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getPixel(4, 4));
    }

    @Test
    public void avatarWithNoImageYetUploadsNothing() {
        CustomizationsActivity activity = Robolectric.setupActivity(CustomizationsActivity.class);
        // Two inputs without a bitmap: an ImageView with no drawable, and one whose BitmapDrawable
        // wraps null; neither may produce a file.
        activity.onAvatarSelected(new ImageView(activity));
        ImageView noBitmap = new ImageView(activity);
        noBitmap.setImageDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        activity.onAvatarSelected(noBitmap);
        assertFalse(new File(app.getFilesDir(), "MyProfile/Avatar.jpg").exists());
    }

    @Test
    public void chatCustomizationKeepsTheChosenTextSize() {
        CustomizationsActivity activity = Robolectric.setupActivity(CustomizationsActivity.class);
        activity.findViewById(R.id.button_chat_customization).performClick();
        // Idling the main looper runs the work the click posted before the menu's visibility is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.menu_list).getVisibility());

        Spinner sizes = activity.findViewById(R.id.settings_chat_size_spinner);
        assertEquals(AccountManager.getInstance().getChatRoomTextSize(), sizes.getSelectedItemPosition());
        // Selecting position 2 must update both the stored size and the value held in
        // AppConstants.
        sizes.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, AccountManager.getInstance().getChatRoomTextSize());
        assertEquals(2, AppConstants.chatRoomTextSize);
    }
}
