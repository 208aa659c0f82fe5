/*
 * Builds the app's account dialogs and runs the server calls behind them. Each server action
 * starts a plain Thread, calls ApiClient, and mostly posts the result back to the main looper
 * through a Handler; views and toasts are updated there and the caller's DoneCallback fires. A
 * successful login or password change stores the returned id in the AccountManager singleton and
 * the credential through saveAccountData; login paths also set AppConstants.Session.id and ask
 * AccountManager to sync. Gamer tags and passwords are checked in the dialog before any request is
 * sent. The nested LeaderboardDialogs class fills a leaderboard list the same way.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;

/**
 * Holds only static helpers and no fields, so the state these dialogs change lives in
 * AccountManager, AppConstants.Session and the stored credentials.
 */
public class AccountDialogs
{
	/**
	 * The returned dialog is not cancelable, so the user cannot close it while a request runs. The
	 * caller must call show and later dismiss it.
	 */
	public static ProgressDialog createProgressDialog(Context mContext)
	{
		ProgressDialog progress = new ProgressDialog(mContext);
		progress.setMessage(mContext.getString(R.string.please_wait));
		progress.setCancelable(false);
		return progress;
	}

	/**
	 * Requests an account without any user input, shows a blocking progress dialog during the
	 * request, and runs callback only when the reply reports success.
	 */
	public static void instantLogin(final Context mContext, final DoneCallback callback)
	{
		final ProgressDialog progress = createProgressDialog(mContext);
		progress.show();
		ErrorLogger.logEvent(mContext, "instant_login_button");
		new Thread(() -> {
			final Data instantLoginData = ApiClient.instantLogin();
			// Response 100 is the only branch that stores anything. A null reply or any other code
			// leaves AccountManager and the saved credentials as they were.
			if (instantLoginData != null && instantLoginData.response == 100)
			{
				int account_id = instantLoginData.account.id;
				String credential = instantLoginData.account.credential;
				String gamerTag = instantLoginData.account.gamerTag;
				AccountManager.getInstance().setUserId(account_id);
				AccountManager.getInstance().setGamerTag(gamerTag);
				// Instant-login mode is set to true here. The login form and the password and
				// profile dialogs below set it back to false.
				AccountManager.getInstance().setInstantLoginMode(true);
				AppConstants.Session.id = account_id;
				// The credential is saved before the sync starts. Everything in this block runs on
				// the worker thread, before the main-thread post below.
				saveAccountData(mContext, account_id, credential);
				AccountManager.getInstance().syncAccount();
			}
			// The UI is updated on the main looper because the toasts and the callback must not
			// run on the worker thread.
			new Handler(Looper.getMainLooper()).post(() -> {
				if (instantLoginData == null)
				{
					ToastHelper.showColoredToast(mContext, R.string.no_connection_please_try_again, ToastHelper.WARNING, Toast.LENGTH_LONG);
					return;
				}
				if (instantLoginData.response == 100)
					callback.onComplete();
				// A server message is shown whenever one is present, including after a successful
				// login.
				if (instantLoginData.message != null)
					ToastHelper.showColoredTextToast(mContext, instantLoginData.message, ToastHelper.WARNING, Toast.LENGTH_LONG);

			});
			progress.dismiss();
		}).start();
	}

	/**
	 * Sends the gamer tag and password from the login dialog. The dialog is locked (not
	 * cancelable, form hidden, loading layer shown) until the reply arrives.
	 */
	public static void submitLogin(final Context mContext, final Dialog dialog, final String gamerTag, final String password, final DoneCallback callback)
	{
		ErrorLogger.logEvent(mContext, "login_button");
		dialog.setCancelable(false);
		dialog.findViewById(R.id.layer_normal_login).setVisibility(View.INVISIBLE);
		dialog.findViewById(R.id.loading_layer).setVisibility(View.VISIBLE);
		new Thread(() -> {
			final Data data = new Data();
			// The request code and the account fields together form the login request sent by
			// ApiClient.send. Only id and credential are read back from the reply; the gamer tag
			// stored is the one the user typed.
			data.request = 1008;
			data.account = new AccountData();
			data.account.gamerTag = gamerTag;
			data.account.password = password;
			final Data receivedData = ApiClient.send(data, Data.class);
			if (receivedData != null && receivedData.response == 100)
			{
				int account_id = receivedData.account.id;
				String credential = receivedData.account.credential;
				AccountManager.getInstance().setUserId(account_id);
				AccountManager.getInstance().setGamerTag(gamerTag);
				AccountManager.getInstance().setInstantLoginMode(false);
				AppConstants.Session.id = account_id;
				saveAccountData(mContext, account_id, credential);
				AccountManager.getInstance().syncAccount();
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				if (mContext == null) return;
				dialog.setCancelable(true);
				dialog.findViewById(R.id.loading_layer).setVisibility(View.INVISIBLE);
				// Both layers are hidden first. The form comes back only on a reply whose response
				// is not 100, so after a null reply neither the form nor the loading layer is
				// visible.
				dialog.findViewById(R.id.layer_normal_login).setVisibility(View.INVISIBLE);
				if (receivedData == null)
				{
					ToastHelper.showColoredToast(mContext, R.string.no_connection_please_try_again, ToastHelper.WARNING, Toast.LENGTH_LONG);
					return;
				}
				if (receivedData.response == 100)
				{
					dialog.dismiss();
					// callback may be null here, unlike in most other methods of this class, which
					// call it directly.
					if (callback != null)
					{
						callback.onComplete();
					}
				}
				else
				{
					dialog.findViewById(R.id.layer_normal_login).setVisibility(View.VISIBLE);
				}
				if (receivedData.message != null)
					ToastHelper.showColoredTextToast(mContext, receivedData.message, ToastHelper.WARNING, Toast.LENGTH_LONG);
			});
		}).start();
	}


	/**
	 * Wraps the id and credential in a fresh Data object, because ConfigCrypto.saveCredentials
	 * takes a Data rather than the two values.
	 */
	public static void saveAccountData(Context mContext, int account_id, String credential)
	{
		Data data = new Data();
		data.account = new AccountData();
		data.account.id = account_id;
		data.account.credential = credential;
		ConfigCrypto.saveCredentials(mContext, data);
	}

	/**
	 * Only the yes button runs callback. The no button just closes the dialog.
	 */
	public static void showBuySubscriptionDialog(final Context mContext, final DoneCallback callback)
	{
		ErrorLogger.logEvent(mContext, "show_buy_subscription_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_buy_subscription);
		dialog.findViewById(R.id.confirm_buy_yes).setOnClickListener(v -> {
			ErrorLogger.logEvent(mContext, "buy_subscription_yes_button");
			dialog.dismiss();
			callback.onComplete();
		});
		dialog.findViewById(R.id.confirm_buy_no).setOnClickListener(v -> {
			ErrorLogger.logEvent(mContext, "buy_subscription_no_button");
			dialog.dismiss();
		});
		dialog.show();

	}

	/**
	 * Lets the user pick a new gamer tag. The price shown on the button comes from
	 * AppConstants.gamerTagChangePrice.
	 */
	public static void showChangeGamertagDialog(final Context mContext, final DoneCallback callback)
	{
		ErrorLogger.logEvent(mContext, "show_change_gamertag_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_change_gametag);
		EditText edtGametag = dialog.findViewById(R.id.edit_text_gamer_tag);
		TextView textButtonSubmitText = dialog.findViewById(R.id.button_submit_text);
		textButtonSubmitText.setText(AppUtils.formatPlainNumber(AppConstants.gamerTagChangePrice) + " " + mContext.getString(R.string.coins));
		dialog.findViewById(R.id.button_submit).setOnClickListener(v -> {
			String newGamerTag = edtGametag.getText().toString();
			// The checks run in order and stop at the first failure. For example, "ab" fails on
			// length, "ali!" fails the pattern, ".ali" fails the dot rule, and "a.li_9" passes all
			// three.
			if (newGamerTag.length() < 4)
			{
				ToastHelper.showErrorToast(mContext, R.string.entered_username_is_too_short);
				return;
			}
			// Letters A–Z in either case, digits, dot, hyphen and underscore are allowed. The
			// pattern needs at least one character, but the length check above already requires
			// four.
			if (!newGamerTag.matches("^[a-zA-Z0-9.\\-_]+$"))
			{
				ToastHelper.showErrorToast(mContext, R.string.write_your_gamertag_in_english_letters);
				return;
			}
			if (newGamerTag.startsWith(".") || newGamerTag.endsWith("."))
			{
				ToastHelper.showErrorToast(mContext, R.string.remove_dots_from_start_and_end);
				return;
			}

			final ProgressDialog progress = createProgressDialog(mContext);
			progress.show();
			new Thread(() -> {
				Data receivedData = ApiClient.updateGamerTag(mContext, newGamerTag);
				// The progress dialog is dismissed from the worker thread, before the result is
				// posted to the main thread.
				progress.dismiss();
				Log.wtf("receivedData", JsonMapper.toJson(receivedData));
				new Handler(Looper.getMainLooper()).post(() -> {
					if (receivedData == null )
					{
						ToastHelper.showTextToast(mContext, mContext.getString(R.string.error_connecting_to_servers));
						return;
					}
					// A -100 reply with a message shows that message and leaves the dialog open,
					// so the user can edit the tag and try again.
					if (receivedData.response == -100 && receivedData.message != null)
					{
						ToastHelper.showTextToast(mContext, receivedData.message);
					}
					// On success the callback runs before the dialog closes.
					if (receivedData.response == 100)
					{
						callback.onComplete();
						dialog.dismiss();
					}
				});
			}).start();
		});
		dialog.show();
	}


	/**
	 * Asks the user to confirm paying cost coins to enter a league, and shows the current coin
	 * balance next to the price.
	 */
	public static void showBuyTicketDialog(final Context mContext, int cost, final DoneCallback callback)
	{
		ErrorLogger.logEvent(mContext, "show_ticket_buy_confirm_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm_buy_ticket);
		TextView text = dialog.findViewById(R.id.buy_league_ticket_confirm_text);
		text.setText(mContext.getString(R.string.entering_league_cost) + " : " + cost + " " + mContext.getString(R.string.coin));
		TextView yourCoins = dialog.findViewById(R.id.buy_league_ticket_confirm_your_coins);
		yourCoins.setText(mContext.getString(R.string.your_coins) + " : " + AccountManager.getInstance().getCoins() + " " + mContext.getString(R.string.coin));

		// When cost is above the balance, the yes button is relabelled to offer buying coins; for
		// example, a cost of 500 with 300 coins. Both branches run the same callback and differ
		// only in the label and the logged event name. A caller that needs to know which case
		// applied must compare cost with the balance itself.
		if (cost > AccountManager.getInstance().getCoins())
		{
			TextView textConfirmBuyYes = dialog.findViewById(R.id.confirm_buy_yes_text);
			textConfirmBuyYes.setText(R.string.buy_coins);
			dialog.findViewById(R.id.confirm_buy_yes).setOnClickListener(v -> {
				ErrorLogger.logEvent(mContext, "ticket_buy_coins_yes_button");
				dialog.dismiss();
				callback.onComplete();
			});
		}
		else
			dialog.findViewById(R.id.confirm_buy_yes).setOnClickListener(v -> {
				ErrorLogger.logEvent(mContext, "ticket_buy__yes_button");
				dialog.dismiss();
				callback.onComplete();
			});
		dialog.findViewById(R.id.confirm_buy_no).setOnClickListener(v -> {
			ErrorLogger.logEvent(mContext, "ticket_buy_no_button");
			dialog.dismiss();
		});
		dialog.show();
	}

	/**
	 * Opens a full-screen prize list for leagueId and fetches the league in the background. The
	 * dialog is shown at once and fills in when the reply arrives.
	 */
	public static void showLeaguePrizesDialog(final Context mContext, int leagueId)
	{
		ErrorLogger.logEvent(mContext, "show_League_winners_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_lottery_prizes);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		RecyclerView prizesRecycler = dialog.findViewById(R.id.prizes_dialog_recycler);
		prizesRecycler.setLayoutManager(new LinearLayoutManager(mContext));
		View progressLayout = dialog.findViewById(R.id.prizes_dialog_loading);
		final PrizesAdapter adapter = new PrizesAdapter(new PrizeViewFactory(mContext));
		prizesRecycler.setAdapter(adapter);
		new Thread(() -> {
			final Data receivedData = ApiClient.fetchLeagueById(mContext, leagueId);
			new Handler(Looper.getMainLooper()).post(() -> {
				// A null reply or a -100 reply keeps the loading layer visible. Response 100
				// without a league or prize list, or any other code, leaves the view unchanged.
				if (receivedData == null || receivedData.response == -100)
					progressLayout.setVisibility(View.VISIBLE);
				else if (receivedData.response == 100)
					if (receivedData.league != null && receivedData.league.prizes != null)
					{
						progressLayout.setVisibility(View.INVISIBLE);
						// The prizes are passed to the adapter first; refreshPrizes is then called
						// so the list redraws with them.
						adapter.setPrizes(receivedData.league.prizes);
						adapter.refreshPrizes();
					}
			});
		}).start();
		dialog.show();
	}

	/**
	 * Checks the typed gamer tag and password in the dialog, then hands off to submitLogin, which
	 * owns the request and the closing of the dialog.
	 */
	public static void showLoginDialog(final Context mContext, final DoneCallback doneCallback)
	{

		ErrorLogger.logEvent(mContext, "show_login_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_signin_signup);
		EditText edtGamertag = dialog.findViewById(R.id.edit_text_gamer_tag_login);
		EditText edtPassword = dialog.findViewById(R.id.edit_text_password_login);
		dialog.findViewById(R.id.button_login).setOnClickListener(v -> {
			final String gamerTag = edtGamertag.getText().toString();
			final String password = edtPassword.getText().toString();
			// The password only needs four characters here. The set-password and complete-profile
			// dialogs ask for six characters with both a letter and a digit.
			if (gamerTag.length() < 4)
			{
				ToastHelper.showErrorToast(mContext, R.string.entered_username_is_too_short);
				return;
			}
			if (!gamerTag.matches("^[a-zA-Z0-9.\\-_]+$"))
			{
				ToastHelper.showErrorToast(mContext, R.string.write_your_gamertag_in_english_letters);
				return;
			}
			if (password.length() < 4)
			{
				ToastHelper.showErrorToast(mContext, R.string.entered_password_is_too_short);
				return;
			}
			submitLogin(mContext, dialog, gamerTag, password, doneCallback);
		});
		dialog.show();
	}

	public static void showMessageDialog(Context context, String message)
	{
		showMessageDialogWithCallback(context, message, null);
	}

	/**
	 * The callback is optional. It runs after the dialog closes, and only when the OK button is
	 * pressed.
	 */
	public static void showMessageDialogWithCallback(Context context, String message, DoneCallback callback)
	{
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_message);
		TextView textMessage = dialog.findViewById(R.id.text_message);
		textMessage.setText(message);
		dialog.findViewById(R.id.button_ok).setOnClickListener(v -> {
			dialog.dismiss();
			if (callback != null) callback.onComplete();
		});
		dialog.show();
	}

	/**
	 * Shows a fixed subscription item and routes the yes and no buttons to the matching
	 * YesNoListener method. Each button closes the dialog first.
	 */
	public static void showPurchaseConfirmDialog(Context context, final AppUtils.YesNoListener callback)
	{
		ErrorLogger.logEvent(context, "show_ticket_buy_confirm_dialog");
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm_purchase);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The item name, duration and price are added as fixed text lines after the localized
		// heading, separated by newlines.
		String message = context.getString(R.string.you_are_buying_the_following_item);
		message += "اشتراک پریمیوم";
		message += "\n";
		message += "مدت زمان اشتراک : ۱ ماه";
		message += "\n";
		message += "قیمت : ۵۰۰۰ سکه";
		TextView textMessage = dialog.findViewById(R.id.text_message);
		textMessage.setText(message);
		dialog.findViewById(R.id.button_yes).setOnClickListener(v -> {
			dialog.dismiss();
			callback.onYes();
		});
		dialog.findViewById(R.id.button_no).setOnClickListener(view -> {
			dialog.dismiss();
			callback.onNo();
		});
		dialog.show();

		// Set custom height and width
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// The size is set after show(). The current window attributes are copied so that only the
		// width and height change; the width fills the screen and the height wraps the content.
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Shows the given rules text. Its single button closes the dialog and then runs callback.
	 */
	public static void showRulesDialog(final Context mContext, String rules, final DoneCallback callback)
	{
		ErrorLogger.logEvent(mContext, "show_rules_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_league_rules);
		dialog.findViewById(R.id.rules_dialog_button).setOnClickListener(v -> {
			dialog.dismiss();
			callback.onComplete();
		});
		TextView tvRules = dialog.findViewById(R.id.rules_dialog_rules);
		tvRules.setText(rules);
		dialog.show();
	}

	//type 1=email 2=tel 3=name 4=bio
	public static void showSetInfoDialog(final Context mContext, int type, final DoneCallback callback)
	{
		ErrorLogger.logEvent(mContext, "show_set_info_dialog");
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_set_info);
		View uiSubmit = dialog.findViewById(R.id.set_info_submit);
		TextView title = dialog.findViewById(R.id.set_info_title);

		if (type == 2)
		{
			title.setText(R.string.set_phone_number);
			EditText edtPhoneNo = dialog.findViewById(R.id.set_phone_edit_text);
			edtPhoneNo.setVisibility(View.VISIBLE);
			// A stored phone number of 0 is taken to mean no number is set, so the field starts
			// empty.
			if (AccountManager.getInstance().getPhoneNumber() != 0)
			{
				edtPhoneNo.setText(AccountManager.getInstance().getPhoneNumber() + "");
			}
			uiSubmit.setOnClickListener(v -> {
				String number = edtPhoneNo.getText().toString();
				// Empty input is ignored without a toast, unlike the email branch, which reports
				// an invalid address.
				if (!TextUtils.isEmpty(number))
				{
					// A leading zero is removed only when the input is longer than five
					// characters, and the field is updated to show the stripped value. For
					// example, "09121234567" (11 characters) becomes "9121234567" (10 characters)
					// and passes the length check; "0912" stays as it is and is rejected.
					if (number.startsWith("0") && number.length() > 5)
					{
						number = number.substring(1);
						edtPhoneNo.setText(number);
					}
					if (number.length() != 10)
					{
						ToastHelper.showToast(mContext, R.string.invalid_phone_number);
						return;
					}
					long phoneNumber = Long.parseLong(number);
					new Thread(() -> {
						// On success the account is synced on the worker thread, and only then are
						// the dialog close and the callback posted to the main thread.
						if (ApiClient.updatePhoneNumber(mContext, phoneNumber))
						{
							AccountManager.getInstance().syncAccount();
							new Handler(Looper.getMainLooper()).post(() -> {
								dialog.dismiss();
								ToastHelper.showToast(mContext, R.string.phone_number_was_saved_successfully);
								callback.onComplete();
							});
						}
						else
							ToastHelper.showToast(mContext, R.string.error_connecting_to_servers);
					}).start();
				}
			});
		}
		if (type == 1)
		{
			title.setText(R.string.set_email);
			EditText edtEmail = dialog.findViewById(R.id.set_email_edit_text);
			edtEmail.setVisibility(View.VISIBLE);
			if (AccountManager.getInstance().getEmail() != null)
			{
				edtEmail.setText(AccountManager.getInstance().getEmail());
			}
			uiSubmit.setOnClickListener(v -> {
				String email = edtEmail.getText().toString();
				// The address must be non-empty and match the platform's Patterns.EMAIL_ADDRESS
				// before any request is made.
				if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches())
				{
					new Thread(() -> {
						if (ApiClient.updateEmail(mContext, email))
						{
							AccountManager.getInstance().syncAccount();
							new Handler(Looper.getMainLooper()).post(() -> {
								dialog.dismiss();
								ToastHelper.showToast(mContext, R.string.email_was_saved_successfully);
								callback.onComplete();
							});
						}
						else
							ToastHelper.showToast(mContext, R.string.error_connecting_to_servers);
					}).start();
				}
				else
					ToastHelper.showToast(mContext, R.string.invalid_email);
			});
		}
		if (type == 3)
		{
			title.setText(R.string.set_name);
			EditText edtName = dialog.findViewById(R.id.set_name_edit_text);
			edtName.setVisibility(View.VISIBLE);
			edtName.setText(AccountManager.getInstance().getName());
			// The name is sent as typed. This branch does no length or content check, so an empty
			// name is sent as well.
			uiSubmit.setOnClickListener(v -> {
				String name = edtName.getText().toString();
				new Thread(() -> {
					if (ApiClient.updateName(mContext, name))
					{
						AccountManager.getInstance().syncAccount();
						new Handler(Looper.getMainLooper()).post(() -> {
							dialog.dismiss();
							ToastHelper.showToast(mContext, R.string.name_was_saved_successfully);
							callback.onComplete();
						});
					}
					else
						ToastHelper.showToast(mContext, R.string.error_connecting_to_servers);

				}).start();
			});
		}
		if (type == 4)
		{
			title.setText(R.string.my_bio);
			// The bio reuses the name EditText, with a different title and hint.
			EditText edtBio = dialog.findViewById(R.id.set_name_edit_text);
			edtBio.setVisibility(View.VISIBLE);
			edtBio.setHint(R.string.my_bio);
			edtBio.setText(AccountManager.getInstance().getBio());
			uiSubmit.setOnClickListener(v -> {
				String bio = edtBio.getText().toString();
				// Input longer than 5000 characters keeps its first 4999 and gets "..." added. A
				// 6000-character bio is therefore sent as 5002 characters.
				if (bio.length() > 5000)
					bio = bio.substring(0, 4999) + "...";
				// The lambda needs an effectively final copy, because bio may have been reassigned
				// on the line above.
				String finalBio = bio;
				new Thread(() -> {
					if (ApiClient.updateBio(mContext, finalBio))
					{
						AccountManager.getInstance().syncAccount();
						new Handler(Looper.getMainLooper()).post(() -> {
							dialog.dismiss();
							ToastHelper.showToast(mContext, R.string.bio_was_saved_successfully);
							callback.onComplete();
						});
					}
					else
						ToastHelper.showToast(mContext, R.string.error_connecting_to_servers);

				}).start();
			});
		}
		dialog.show();
	}


	/**
	 * Sets a password for the current account. A successful reply also sends back a new id and
	 * credential, and both are stored.
	 */
	public static void showSetPasswordDialog(final Context mContext)
	{
		ErrorLogger.logEvent(mContext, "show_set_password_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_set_password);
		EditText edtPassword = dialog.findViewById(R.id.edit_text_set_password);
		EditText edtPasswordConfirm = dialog.findViewById(R.id.edit_text_set_password_confirm);
		dialog.findViewById(R.id.button_set_password).setOnClickListener(v -> {
			ErrorLogger.logEvent(mContext, "set_password_button");
			String password = edtPassword.getText().toString();
			String passwordConfirm = edtPasswordConfirm.getText().toString();
			if (!password.equals(passwordConfirm))
			{
				ToastHelper.showTextToast(mContext, mContext.getString(R.string.passwords_dont_match));
				return;
			}
			// Passwords need at least six characters, including at least one digit and one letter.
			// "abcdef" and "123456" fail, "abc123" passes. Character.isLetter also accepts
			// non-Latin letters.
			if (password.length() < 6)
			{
				ToastHelper.showTextToast(mContext, mContext.getString(R.string.entered_password_is_too_short));
				return;
			}
			boolean hasNumber = false, hasLetter = false;
			for (char c : password.toCharArray())
			{
				if (Character.isDigit(c))
					hasNumber = true;
				if (Character.isLetter(c))
					hasLetter = true;
				// The loop stops as soon as both kinds of character have been seen, since the rest
				// of the password cannot change the result.
				if (hasLetter && hasNumber)
					break;
			}
			if (!(hasLetter && hasNumber))
			{
				ToastHelper.showTextToast(mContext, mContext.getString(R.string.password_must_contain_digit_and_letter));
				return;
			}
			new Thread(() -> {
				final Data receivedData = ApiClient.updatePassword(mContext, password);
				new Handler(Looper.getMainLooper()).post(() -> {
					if (receivedData == null)
					{
						ToastHelper.showTextToast(mContext, mContext.getString(R.string.error_connecting_to_servers));
						return;
					}
					if (receivedData.response == -100 && receivedData.message != null)
					{
						ToastHelper.showTextToast(mContext, receivedData.message);
					}
					if (receivedData.response == 100)
					{
						// The new credential is saved and instant-login mode is turned off. No
						// AccountManager sync is requested here, unlike the login paths.
						int account_id = receivedData.account.id;
						String credential = receivedData.account.credential;
						AccountManager.getInstance().setUserId(account_id);
						AccountManager.getInstance().setInstantLoginMode(false);
						saveAccountData(mContext, account_id, credential);
						dialog.dismiss();
					}
				});
			}).start();
		});
		dialog.show();
	}

	/**
	 * Turns an account into a named one by sending a gamer tag and password together. It applies
	 * the same gamer tag rules as the login form and the same password rules as the set-password
	 * dialog.
	 */
	public static void showCompleteProfileDialog(final Context mContext, final DoneCallback callback)
	{
		ErrorLogger.logEvent(mContext, "show_complete_profile_info_dialog");
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_complete_profile_info);
		EditText edtGamertag = dialog.findViewById(R.id.edit_text_gamer_tag);
		EditText edtPassword = dialog.findViewById(R.id.edit_text_password);
		EditText edtPasswordConfirm = dialog.findViewById(R.id.edit_text_password_confirm);
		dialog.findViewById(R.id.button_submit).setOnClickListener(v -> {
			final String gamerTag = edtGamertag.getText().toString();
			final String password = edtPassword.getText().toString();
			String passwordConfirm = edtPasswordConfirm.getText().toString();
			if (gamerTag.length() < 4)
			{
				ToastHelper.showErrorToast(mContext, R.string.entered_username_is_too_short);
				return;
			}
			if (!gamerTag.matches("^[a-zA-Z0-9.\\-_]+$"))
			{
				ToastHelper.showErrorToast(mContext, R.string.write_your_gamertag_in_english_letters);
				return;
			}
			if (!password.equals(passwordConfirm))
			{
				ToastHelper.showTextToast(mContext, mContext.getString(R.string.passwords_dont_match));
				return;
			}
			if (password.length() < 6)
			{
				ToastHelper.showTextToast(mContext, mContext.getString(R.string.entered_password_is_too_short));
				return;
			}
			boolean hasNumber = false, hasLetter = false;
			for (char c : password.toCharArray())
			{
				if (Character.isDigit(c))
					hasNumber = true;
				if (Character.isLetter(c))
					hasLetter = true;
			}
			if (!(hasLetter && hasNumber))
			{
				ToastHelper.showTextToast(mContext, mContext.getString(R.string.password_must_contain_digit_and_letter));
				return;
			}
			final ProgressDialog progress = createProgressDialog(mContext);
			progress.show();
			new Thread(() -> {
				Data receivedData = ApiClient.updateGamerTagAndPassword(mContext, gamerTag, password);
				progress.dismiss();
				new Handler(Looper.getMainLooper()).post(() -> {
					if (receivedData == null)
					{
						ToastHelper.showTextToast(mContext, mContext.getString(R.string.error_connecting_to_servers));
						return;
					}
					if (receivedData.response == -100 && receivedData.message != null)
					{
						ToastHelper.showTextToast(mContext, receivedData.message);
					}
					if (receivedData.response == 100)
					{
						// Only the instant-login flag is updated locally. The new gamer tag is not
						// written to AccountManager here.
						AccountManager.getInstance().setInstantLoginMode(false);
						callback.onComplete();
						dialog.dismiss();
					}
				});
			}).start();
		});
		dialog.show();
	}


	/**
	 * Shows the same dialog without a callback for the OK button.
	 */
	public static void showPermissionDialog(final Context mContext, final int permission_request_code,
											final boolean isPermissionDenied, boolean goIntent, final DoneCallback doneCallback)
	{
		showPermissionDialogWithSettings(mContext, permission_request_code, isPermissionDenied, goIntent, doneCallback, null);
	}

	/**
	 * Code 1000 selects the storage-permission layout. isPermissionDenied picks which action
	 * button stays visible, and goIntent adds a notice that the permission is required.
	 */
	public static void showPermissionDialogWithSettings(final Context mContext, final int permission_request_code,
														final boolean isPermissionDenied, boolean goIntent,
														final DoneCallback doneCallback, final DoneCallback settingsCallback)
	{
		if (mContext == null)
			return;
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (permission_request_code == 1000)
			dialog.setContentView(R.layout.dialog_storage_permission);
		// When the permission was denied, the system-settings button is hidden and the grant
		// button stays. Otherwise the grant button is hidden and the settings button stays.
		if (isPermissionDenied)
			dialog.findViewById(R.id.open_system_settings).setVisibility(View.GONE);
		else
			dialog.findViewById(R.id.grant_permission).setVisibility(View.GONE);
		if (goIntent && !isPermissionDenied)
			dialog.findViewById(R.id.permission_is_required).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.grant_permission).setOnClickListener(v -> {
			dialog.dismiss();
			doneCallback.onComplete();
		});
		dialog.findViewById(R.id.open_system_settings).setOnClickListener(v -> {
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// A "package" URI with this app's package name makes the settings screen open on this
			// app's own details page.
			Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
			intent.setData(uri);
			mContext.startActivity(intent);
		});
		// settingsCallback is optional and runs only from the OK button, after the dialog closes.
		dialog.findViewById(R.id.ok).setOnClickListener(v -> {
			dialog.dismiss();
			if (settingsCallback != null)
				settingsCallback.onComplete();
		});
		dialog.show();
	}


	public static class LeaderboardDialogs
	{
		/**
		 * Fetches the leaderboard for leaderboardConfig and rebuilds the adapter's rows on the
		 * main thread. A null reply leaves the current rows untouched.
		 */
		public static void loadLeaderboard(final Context mContext, final LeaderboardAdapter adapter, String leaderboardConfig)
		{
			final ProgressDialog progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(mContext.getString(R.string.please_wait));
			progressDialog.show();
			final Data dataToSend = new Data();
			dataToSend.request = 1129;
			dataToSend.gameName = leaderboardConfig;
			new Thread(() -> {
				final Data receivedData = ApiClient.send(dataToSend, Data.class);
				new Handler(Looper.getMainLooper()).post(() -> {
					progressDialog.dismiss();
					if (receivedData == null)
					{
						return;
					}
					adapter.clearPlayers();
					int counter = 1;
					// The counter goes up on every item, so this pass adds only the first ten
					// entries in the order the server sent them.
					for (AccountData player : receivedData.topPlayers)
					{
						if (counter++ <= 10)
							adapter.addPlayer(player);
					}
					// With more than ten entries, a gap row with id -1 is added when the eleventh
					// entry's position is not 11. For example, twelve entries whose eleventh has
					// position 57 give ten rows, a gap, then two rows. With positions 11 and 12,
					// the rows follow straight on.
					if (receivedData.topPlayers.size() > 10)
					{
						// a gap row goes between the top ten and the rest when the positions are not contiguous
						if (receivedData.topPlayers.get(10).position != 11)
						{
							AccountData gapRow = new AccountData();
							gapRow.id = -1;
							adapter.addPlayer(gapRow);
						}
						// The counter is reset so the second pass skips the ten rows already added
						// and appends the rest.
						counter = 1;
						for (AccountData player : receivedData.topPlayers)
						{
							if (counter++ > 10)
								adapter.addPlayer(player);
						}
					}
					// The adapter is refreshed once, after all rows are in place.
					adapter.refreshPlayers();
				});
			}).start();
		}

		/**
		 * Builds a full-screen leaderboard dialog whose rows open a player profile, shows it, and
		 * then starts loading.
		 */
		public static void showLeaderboardDialog(final Context mContext, String leaderboardConfig)
		{
			final Dialog leaderboard = new Dialog(mContext);
			leaderboard.requestWindowFeature(Window.FEATURE_NO_TITLE);
			leaderboard.setContentView(R.layout.dialog_leaderboard);
			leaderboard.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(leaderboard.getWindow().getAttributes());
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			leaderboard.findViewById(R.id.dialog_help_dismiss).setOnClickListener(v -> leaderboard.dismiss());
			// A row click opens that player's profile.
			final LeaderboardAdapter adapter = new LeaderboardAdapter(playerId -> ProfileNavigator.openProfile(mContext, playerId, null, null));
			// The adapter gets the current user's id before any rows arrive.
			adapter.setCurrentUserId(AccountManager.getInstance().getUserId());
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
			RecyclerView recyclerView = leaderboard.findViewById(R.id.leaderboard);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setAdapter(adapter);
			leaderboard.show();
			// The full-screen size is applied only after show(), even though the parameters were
			// prepared earlier.
			leaderboard.getWindow().setAttributes(layoutParams);
			// Loading starts after the dialog is visible, so the blocking progress dialog appears
			// on top of it.
			loadLeaderboard(mContext, adapter, leaderboardConfig);
		}
	}


	/**
	 * A single-method callback that the dialogs run after a successful or confirmed action. In the
	 * network paths it is called from the main thread.
	 */
	public interface DoneCallback
	{
		void onComplete();
	}
}
