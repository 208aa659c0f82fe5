/*
 * Exercises the profile page in Robolectric against StandInServer, with each test first logging in
 * a guest through start() and then opening the page through openProfile(). Results are checked on
 * two sides: in the page's views and dialogs, and in the server's stored copy of the account
 * (StandInServer.account) or its stored player file (ApiClient.fetchPlayerFile). The tests cover
 * profile fields edited through AccountDialogs, registration and a paid rename, and built-in and
 * gallery avatars, where the gallery path runs through a permission request, a chooser and a crop.
 * Premium is bought through InAppBillingService and ApiClient. Billing's paid answer is static, so
 * tearDown resets it and closes the app.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.customizations.CustomizationsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The profile page against the stand-in server: level, profile fields, password, avatar from the built-ins and the gallery, customize. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * app, activity and profile are set by start() and openProfile(); each test must call them in
     * that order before using these fields.
     */
    private Application app;
    private MainActivity activity;
    private ProfileFragment profile;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // answerPaid is static billing state, so the paid answer set by the premium test is reset
        // here to keep it from reaching later tests.
        InAppBillingService.answerPaid(false);
        AppRunner.closeAll();
    }

    /** Starts the app, logs in as a guest and opens the main screen. */
    private void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = AppRunner.guestLogin(AppRunner.launch());
    }

    /** Opens the profile page as the app's tab does. */
    private void openProfile() {
        activity.showPage("profile", false);
        // The static instance is read straight after showPage, and the page is then given time to
        // load before its views are read.
        profile = (ProfileFragment) ProfileFragment.instance;
        AppRunner.runFor(300);
    }

    @Test
    public void showsLevelAndScoreFromTheServer() throws Exception {
        start();
        openProfile();
        TextView level = profile.rootView.findViewById(R.id.text_level);
        // The level text starts out empty and is filled from the server's answer, so a non-empty
        // text shows that the load has finished.
        AppRunner.runUntil(() -> level.getText().length() > 0);
        // A new guest is expected to be at level 1 with a score of 0.
        assertEquals(app.getString(R.string.level) + " : 1", level.getText().toString());
        assertEquals("0 " + app.getString(R.string.score), ((TextView) profile.rootView.findViewById(R.id.text_score)).getText().toString());
        assertEquals(AccountManager.getInstance().getGamerTag(), ((TextView) profile.rootView.findViewById(R.id.text_gamer_tag)).getText().toString());
    }

    @Test
    public void bioEmailPhoneAndNameAreKeptByTheServerAndBadEntriesAreRefused() throws Exception {
        start();
        openProfile();
        profile.rootView.findViewById(R.id.button_edit_bio).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_name_edit_text)).setText("Likes dots and boxes");
        dialog.findViewById(R.id.set_info_submit).performClick();
        // The dialog closes only after a successful save, so its closing is the wait condition;
        // the bio is then read from the server's account, not from local state.
        AppRunner.runUntil(() -> !dialog.isShowing());
        assertEquals("Likes dots and boxes", StandInServer.account(app).account.bio);

        profile.rootView.findViewById(R.id.button_edit_bio).performClick();
        // Reopening the bio editor shows the saved bio prefilled.
        assertEquals("Likes dots and boxes", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.set_name_edit_text)).getText().toString());

        // The number argument picks the field being edited, as the edit-text ids used with each
        // call show: 1 opens the email editor, 2 the phone editor and 3 the name editor.
        AccountDialogs.showSetInfoDialog(activity, 1, () -> {
        });
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.set_email_edit_text)).setText("player-at-example");
        email.findViewById(R.id.set_info_submit).performClick();
        // Idling the main looper lets the validation toast post; a refused email leaves the dialog
        // open, so the same dialog is reused for the valid entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.set_email_edit_text)).setText("player@example.com");
        email.findViewById(R.id.set_info_submit).performClick();
        AppRunner.runUntil(() -> !email.isShowing());
        assertEquals("player@example.com", StandInServer.account(app).account.email);

        AccountDialogs.showSetInfoDialog(activity, 2, () -> {
        });
        Dialog phone = ShadowDialog.getLatestDialog();
        EditText number = phone.findViewById(R.id.set_phone_edit_text);
        number.setText("091234567");
        phone.findViewById(R.id.set_info_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        number.setText("09123456789");
        phone.findViewById(R.id.set_info_submit).performClick();
        // Submitting "09123456789" leaves "9123456789" in the field itself, and the server stores
        // it as the long 9123456789.
        assertEquals("9123456789", number.getText().toString());
        AppRunner.runUntil(() -> !phone.isShowing());
        assertEquals(9123456789L, StandInServer.account(app).account.phoneNumber);

        AccountDialogs.showSetInfoDialog(activity, 3, () -> {
        });
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.set_name_edit_text)).setText("Sara");
        name.findViewById(R.id.set_info_submit).performClick();
        AppRunner.runUntil(() -> !name.isShowing());
        assertEquals("Sara", StandInServer.account(app).account.name);
        // The phone editor is reopened only after the local account holds the new number, so its
        // prefilled text can be checked against that number.
        AppRunner.runUntil(() -> AccountManager.getInstance().getPhoneNumber() == 9123456789L);
        AccountDialogs.showSetInfoDialog(activity, 2, () -> {
        });
        assertEquals("9123456789", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.set_phone_edit_text)).getText().toString());
    }

    @Test
    public void guestSetsGamerTagAndPasswordThenMayRenameForCoins() throws Exception {
        start();
        openProfile();
        // A guest's profile offers to set a username and password rather than to change the
        // password.
        assertEquals(app.getString(R.string.set_username_password), ((TextView) profile.rootView.findViewById(R.id.text_set_password)).getText().toString());
        profile.rootView.findViewById(R.id.button_set_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tag is built from the user id so that it differs between the accounts these tests
        // create on the shared server.
        String tag = "player" + AccountManager.getInstance().getUserId();
        ((EditText) dialog.findViewById(R.id.edit_text_gamer_tag)).setText(tag);
        ((EditText) dialog.findViewById(R.id.edit_text_password)).setText("abc");
        ((EditText) dialog.findViewById(R.id.edit_text_password_confirm)).setText("abc");
        dialog.findViewById(R.id.button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "abc" is refused as too short, and the dialog stays open for the next attempt.
        assertEquals(app.getString(R.string.entered_password_is_too_short), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edit_text_password)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.edit_text_password_confirm)).setText("secret1");
        dialog.findViewById(R.id.button_submit).performClick();
        AppRunner.runUntil(() -> !dialog.isShowing());
        assertEquals(tag, StandInServer.account(app).account.gamerTag);
        // Once the account is registered, it is no longer in instant-login mode.
        assertFalse(AccountManager.getInstance().isInstantLoginMode());

        // The app restarts; the main screen comes back with the account no longer a guest.
        ProfileFragment.instance = null;
        // Clearing the static instance first makes openProfile pick up the page created for this
        // new activity and not the previous activity's page.
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class).setup();
        activity = restarted.get();
        openProfile();
        assertEquals(app.getString(R.string.change_password), ((TextView) profile.rootView.findViewById(R.id.text_set_password)).getText().toString());

        // A registered player may change the gamer tag, for the server's price in coins.
        int coins = StandInServer.account(app).account.coins;
        // The coin balance was read just before the rename, so the deduction can be checked as
        // exactly gamerTagChangePrice.
        profile.rootView.findViewById(R.id.button_change_username).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_text_gamer_tag)).setText("renamed" + AccountManager.getInstance().getUserId());
        rename.findViewById(R.id.button_submit).performClick();
        AppRunner.runUntil(() -> !rename.isShowing());
        assertEquals("renamed" + AccountManager.getInstance().getUserId(), StandInServer.account(app).account.gamerTag);
        assertEquals(coins - AppConstants.gamerTagChangePrice, StandInServer.account(app).account.coins);
        // This activity was built directly with Robolectric, so the test destroys it itself.
        restarted.destroy();
    }

    @Test
    public void builtInAvatarIsUploadedAndCached() throws Exception {
        start();
        openProfile();
        profile.rootView.findViewById(R.id.button_edit_image).performClick();
        // The edit-image dialog offers the built-in avatars or the gallery; tapping "avatar" opens
        // the grid of built-ins.
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar).performClick();
        Dialog avatars = ShadowDialog.getLatestDialog();
        ImageView seventh = avatars.findViewById(R.id.a7);
        // The built-in avatars are drawn as GradientDrawables, so different colours on a7 and a8
        // show that the grid draws distinct avatars.
        assertNotEquals("avatars told apart", ((GradientDrawable) seventh.getDrawable()).getColor(),
                ((GradientDrawable) ((ImageView) avatars.findViewById(R.id.a8)).getDrawable()).getColor());
        seventh.performClick();
        // Picking an avatar closes the grid at once, while the upload and the caching go on
        // without the dialog.
        assertFalse(avatars.isShowing());

        File saved = new File(app.getFilesDir(), "MyProfile/Avatar.jpg");
        // The test is done once the cached MyProfile/Avatar.jpg is non-empty and byte-equal to the
        // file the server now holds for this user.
        AppRunner.runUntil(() -> saved.length() > 0 && Arrays.equals(AppUtils.readBytes(saved),
                ApiClient.fetchPlayerFile(app, AccountManager.getInstance().getUserId())));
    }

    @Test
    public void galleryPictureAfterThePermissionIsCroppedAndUploaded() throws Exception {
        start();
        // The permission is denied first so that the gallery tap has to request it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openProfile();
        profile.rootView.findViewById(R.id.button_edit_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The user grants it: the answer goes to the activity, which hands it to the fragment.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The system's answer is delivered by calling onRequestPermissionsResult directly, with
        // the request's own code and permissions and a granted result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning a content Uri from the chooser makes the page start a crop activity for that
        // Uri with max_x set to 500.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        assertEquals(500, crop.getIntExtra("max_x", 0));

        // The crop screen writes the square picture where it was told, then answers.
        Bitmap square = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        byte[] cropped = AppUtils.toPngBytes(square);
        // The crop result is written as a 500 by 500 blue PNG to PicturePicture.jpg in the files
        // directory, so the page finds it there once the crop answers OK.
        AppUtils.writeToFile(app.getFilesDir(), "", "PicturePicture.jpg", cropped);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The uploaded player file must be byte-identical to what the crop wrote, and the local
        // avatar cache must then hold the same bytes.
        AppRunner.runUntil(() -> Arrays.equals(cropped, ApiClient.fetchPlayerFile(app, AccountManager.getInstance().getUserId())));
        assertArrayEquals(cropped, AppUtils.readBytes(new File(app.getFilesDir(), "MyProfile/Avatar.jpg")));
    }

    @Test
    public void customizeOffersTheSubscriptionThenOpensCustomizationsForPremium() throws Exception {
        start();
        openProfile();
        profile.rootView.findViewById(R.id.button_customize).performClick();
        // Without premium, customize asks the player to buy it; answering yes switches to the
        // store page and starts no activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_buy_yes).performClick();
        AppRunner.runFor(300);
        assertEquals("store", activity.currentPage);
        assertNull(shadowOf(activity).getNextStartedActivity());

        InAppBillingService.answerPaid(true);
        // Coins are bought with a paid coins_6000 purchase and then spent on premium_1_month; each
        // call is expected to answer 100.
        assertEquals(100, ApiClient.submitPurchase(app, InAppBillingService.buy(app, "com.android.vending", "coins_6000", null)).response);
        assertEquals(100, ApiClient.buyWithCoins(app, "premium_1_month").response);
        AccountManager.getInstance().syncAccount();
        // syncAccount followed by idling the main looper lets the premium state reach the local
        // account before the page is opened again.
        shadowOf(Looper.getMainLooper()).idle();

        openProfile();
        profile.rootView.findViewById(R.id.button_customize).performClick();
        // With premium, customize starts CustomizationsActivity directly instead of showing the
        // offer.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CustomizationsActivity.class.getName(), started.getComponent().getClassName());
    }
}
