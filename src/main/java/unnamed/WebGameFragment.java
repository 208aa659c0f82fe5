/*
 * Fragment hosting a WebView that loads the selected game's link with the session id, credential
 * and language appended as query parameters, and shows a try-again panel when a load fails.
 * JsBridge, exposed to the page's JavaScript as "interface", lets the game read credentials, keep
 * per-game key/value data, submit scores and records, request a lobby, show ads, dialogs and the
 * leaderboard, and exit. The WebViewClient and the bridge share the static pageError flag,
 * currentPageUrl and two banner AdViews, which are created hidden in onViewCreated. onViewCreated
 * must find the views before loadGameUrl runs, because the client callbacks use them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.utilities.AdProviders;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.GameSettingsClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WebGameFragment extends BaseFragment {

	public WebView mWebView;
	public String mUrl;
	public View mTryAgainButton;
	public View mTryAgainHolder;

	/**
	 * Assigned by every constructor call, so it holds the most recently constructed fragment.
	 * getInstance creates one only when none exists yet.
	 */
	public static BaseFragment instance;

	/**
	 * Static, so it is shared by all instances. onReceivedError sets it, each page start resets
	 * it, and goBack and onPageFinished read it.
	 */
	public static boolean pageError;
	public AdView topBannerAd;
	public AdView bottomBannerAd;
	public static boolean goBackEnabled = true;
	/**
	 * Written in onPageStarted and read by getCredentials on the bridge's thread; volatile makes
	 * the latest page visible there.
	 */
	private volatile String currentPageUrl;

	public WebGameFragment() {
		instance = this;
	}

	/**
	 * Static accessors through which the anonymous client and JsBridge reach the fragment's
	 * fields.
	 */
	public static AdView getTopBannerAd(WebGameFragment fragment) {
		return fragment.topBannerAd;
	}

	public static AdView getBottomBannerAd(WebGameFragment fragment) {
		return fragment.bottomBannerAd;
	}

	public static WebView getWebView(WebGameFragment fragment) {
		return fragment.mWebView;
	}

	public static void saveRecordOf(WebGameFragment fragment, String id, int record) {
		fragment.saveRecord(id, record);
	}

	/**
	 * Compares the page last started with the game link: scheme and host ignoring case, port
	 * exactly, path and query not at all. It returns false before the first page start.
	 * Uri.getPort gives -1 when no port is written, so a page with an explicit port does not match
	 * a link without one.
	 */
	private boolean isGamePage() {
		final String page = currentPageUrl;
		final String game = mUrl;
		if (page == null || game == null) {
			return false;
		}
		final Uri pageUri = Uri.parse(page);
		final Uri gameUri = Uri.parse(game);
		return pageUri.getScheme() != null && pageUri.getScheme().equalsIgnoreCase(gameUri.getScheme())
				&& pageUri.getHost() != null && pageUri.getHost().equalsIgnoreCase(gameUri.getHost())
				&& pageUri.getPort() == gameUri.getPort();
	}

	public static BaseFragment getInstance() {
		if (instance == null) {
			instance = new WebGameFragment();
		}
		return instance;
	}

	/**
	 * Returns without submitting when the fragment is detached. The context is captured before the
	 * network call runs on a new thread. The only outcome is a log line: response 100 is logged as
	 * saved, any other code as failed, and null as no connection.
	 */
	public void saveScore(final String gameID, final int score) {
		final Context context = getContext();
		if (context == null) {
			return;
		}

		new Thread(() -> {
			final Data response = ApiClient.submitGameScore(context, gameID, score);
			if (response == null) {
				Log.wtf("API_SAVE_SCORE", "Could not communicate with servers");
			} else if (response.response == 100) {
				Log.wtf("API_SAVE_SCORE", "Score " + score + " for " + gameID + " saved successfully");
			} else {
				Log.wtf("API_SAVE_SCORE", "Add score failed...");
			}
		}).start();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Context context = getContext();
		if (context == null) {
			return;
		}

		// The try-again views must exist before loadGameUrl, because the client shows and hides
		// mTryAgainHolder.
		mWebView = view.findViewById(R.id.webView1);

		mTryAgainButton = view.findViewById(R.id.tryAgainButton);
		mTryAgainHolder = view.findViewById(R.id.tryAgainHolder);

		mTryAgainButton.setOnClickListener(v -> loadGameUrl());

		// Read again here and in onHiddenChanged, so the link follows the game selected most
		// recently.
		mUrl = AppConstants.selectedGame.link;
		loadGameUrl();

		// The banners start GONE. They become visible only through the listeners set in
		// showAdType, and every page start hides them again.
		topBannerAd = new AdView(context);
		topBannerAd.setAdSize(AdProviders.getBannerSize(context));
		topBannerAd.setAdUnitId("YOUR_TOP_BANNER_AD_UNIT_ID");
		topBannerAd.setVisibility(View.GONE);
		((FrameLayout) view.findViewById(R.id.ad_banner_top)).addView(topBannerAd);

		bottomBannerAd = new AdView(context);
		bottomBannerAd.setAdSize(AdProviders.getBannerSize(context));
		bottomBannerAd.setAdUnitId("YOUR_BOTTOM_BANNER_AD_UNIT_ID");
		bottomBannerAd.setVisibility(View.GONE);
		((FrameLayout) view.findViewById(R.id.ad_banner_bottom)).addView(bottomBannerAd);
	}

	/**
	 * Appends the session query to the game link; with id 7 and credential c, the loaded URL is
	 * the link followed by "?id=7&credential=c&lang=EN". Any exception is logged and rethrown as
	 * RuntimeException.
	 */
	public final void loadGameUrl() {
		try {
			final String customizedUrl = "?id=" + AppConstants.Session.id + "&credential="
					+ AppConstants.Session.credential + "&lang=EN";

			mWebView.setWebViewClient(new WebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);

			// The bridge is visible to the page's JavaScript under the name "interface" on pages
			// loaded after this call, which includes the loadUrl below.
			mWebView.addJavascriptInterface(new JsBridge(), "interface");

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// The WebView is shown only if no error arrived during this load, since
					// pageError was cleared in onPageStarted.
					if (!pageError) {
						getWebView(WebGameFragment.this).setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, @Nullable Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Recorded for isGamePage so getCredentials can check which page is asking.
					currentPageUrl = url;
					mTryAgainHolder.setVisibility(View.INVISIBLE);
					pageError = false;

					getTopBannerAd(WebGameFragment.this).setVisibility(View.GONE);
					getBottomBannerAd(WebGameFragment.this).setVisibility(View.GONE);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					getWebView(WebGameFragment.this).setVisibility(View.INVISIBLE);
					mTryAgainHolder.setVisibility(View.VISIBLE);

					pageError = true;
				}
			});
			mWebView.loadUrl(mUrl + customizedUrl);
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw new RuntimeException("Activity cannot be loaded");
		}
	}

	/**
	 * After a load error there is no page to handle back navigation, so the app returns to the
	 * game info page. Otherwise the page's own goBack() function is run.
	 */
	public void goBack() {
		if (pageError) {
			MainActivity activity = (MainActivity) getActivity();
			if (activity != null) {
				activity.showPage("fragment_game_info", false);
			}
		} else {
			mWebView.loadUrl("javascript:goBack()");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.web_fragment, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On being shown again, re-reads the selected game and reloads, so a game chosen while the
		// fragment was hidden takes effect.
		if (!hidden) {
			mTryAgainButton.setOnClickListener(v -> loadGameUrl());
			mUrl = AppConstants.selectedGame.link;
			loadGameUrl();
		}
	}

	/**
	 * Works like saveScore but submits through submitLeagueScore; the page reaches it through
	 * setRecord and saveRecordOf.
	 */
	public final void saveRecord(final String gameID, final int record) {
		final Context context = getContext();
		if (context == null) {
			return;
		}

		new Thread(() -> {
			final Data response = ApiClient.submitLeagueScore(context, gameID, record);
			if (response == null) {
				Log.wtf("API_SAVE_RECORD", "Could not communicate with servers");
			} else if (response.response == 100) {
				Log.wtf("API_SAVE_RECORD", "record " + record + " for " + gameID + " saved successfully");
			} else {
				Log.wtf("API_SAVE_RECORD", "Set record failed...");
			}
		}).start();
	}

	/**
	 * Methods exposed to the page's JavaScript under the name "interface".
	 */
	@SuppressWarnings("unused")
	public class JsBridge {

		public final WebGameFragment fragment = WebGameFragment.this;

		@JavascriptInterface
		public String getCredentials() {
			// Returns an empty string unless the current page matches the game link's scheme, host
			// and port. Otherwise the result has the form id-credential.
			if (!isGamePage()) {
				return "";
			}
			return AppConstants.Session.id + "-" + AppConstants.Session.credential;
		}

		@JavascriptInterface
		public int getAppVersion() {
			return 98;
		}

		@JavascriptInterface
		public String getLanguage() {
			return "EN";
		}

		@JavascriptInterface
		public void setRecord(int record) {
			saveRecordOf(WebGameFragment.this, AppConstants.selectedGame.id, record);
		}

		/**
		 * Destroys any WebRTC peer and shuts down the TCP connection first. If no connection
		 * remains, it builds a request from the stored credentials with codes 1009 and 1128, the
		 * game id and the player count, and sets up the network on a new thread. The progress
		 * dialog is shown either way.
		 */
		@JavascriptInterface
		public void requestLobby(int playersCount) {
			Context context = getContext();
			if (context == null) {
				return;
			}

			WebRTCPeer.onDestroy();
			TcpConnectionManager.shutdownGracefully();

			if (!TcpConnectionManager.isConnected()) {
				final Data request = ConfigCrypto.loadCredentials(context);
				request.request = 1009;
				request.subRequest = 1128;
				request.gameSettings = new GameSettingsClass();
				request.gameSettings.gameID = AppConstants.selectedGame.id;
				request.gameSettings.playersCount = playersCount;

				new Thread(() -> TcpConnectionManager.setupNetwork(request)).start();
			}

			MainActivity activity = (MainActivity) getActivity();
			if (activity != null) {
				activity.runOnUiThread(activity::showProgressDialog);
			}
		}

		@JavascriptInterface
		public void setGameData(final String key, String data) {
			Context context = getContext();
			if (context == null) {
				return;
			}

			// Keys are namespaced by the selected game, so key "level" for game 12 is stored as
			// "12-level". The context serves only as an attachment check.
			final String dataKey = AppConstants.selectedGame.id + "-" + key;

			AccountManager.getInstance().setStringValue(dataKey, data);
		}

		@JavascriptInterface
		public String getGameData(final String key) {
			Context context = getContext();
			if (context == null) {
				return "";
			}

			// Uses the same namespacing as setGameData and returns "" when the fragment is
			// detached.
			final String dataKey = AppConstants.selectedGame.id + "-" + key;

			return AccountManager.getInstance().getStringValue(dataKey);
		}

		@JavascriptInterface
		public void exitGame() {
			// JavascriptInterface methods run on a WebView background thread, so the WebView and
			// fragment work is posted to the main Looper. The WebView is blanked before the game
			// info page is shown.
			new Handler(Looper.getMainLooper()).post(() -> {
				if (getContext() == null) {
					return;
				}

				final FragmentActivity activity = getActivity();
				if (activity != null) {
					getWebView(WebGameFragment.this).clearView();
					getWebView(WebGameFragment.this).loadUrl("about:blank");
					((MainActivity) activity).showPage("fragment_game_info", false);
				}
			});
		}

		@JavascriptInterface
		public void setWatchedTutorial() {
		}

		@JavascriptInterface
		public void addScore(int score) {
			// Submits through saveScore under the selected game's id.
			saveScore(AppConstants.selectedGame.id, score);
		}

		@JavascriptInterface
		public void showLeaderboard() {
			new Handler(Looper.getMainLooper()).post(() -> {
				Context context = getContext();
				if (context == null) {
					return;
				}

				AccountDialogs.LeaderboardDialogs.showLeaderboardDialog(context, AppConstants.selectedGame.id);
			});
		}

		@JavascriptInterface
		public void showAd() {
			// Without an explicit type, the top banner is used.
			showAdType("banner_top");
		}

		@SuppressWarnings("WeakerAccess")
		@JavascriptInterface
		public void showAdType(@NonNull String adType) {
			// Ads are skipped entirely when adAvailability is false. Only "banner_top",
			// "banner_bottom" and "interstitial" do anything; other types are ignored.
			if (!AppConstants.adAvailability) {
				return;
			}

			new Handler(Looper.getMainLooper()).post(() -> {
				final Context context = getContext();
				if (context == null) {
					return;
				}

				if ("banner_top".equals(adType)) {
					// Each call sets a new listener that shows the banner when it loads and hides
					// it on failure.
					getTopBannerAd(WebGameFragment.this).loadAd(new AdRequest.Builder().build());
					getTopBannerAd(WebGameFragment.this).setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							getTopBannerAd(WebGameFragment.this).setVisibility(View.VISIBLE);
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							getTopBannerAd(WebGameFragment.this).setVisibility(View.GONE);
						}
					});
				}
				if ("banner_bottom".equals(adType)) {
					getBottomBannerAd(WebGameFragment.this).loadAd(new AdRequest.Builder().build());
					getBottomBannerAd(WebGameFragment.this).setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							getBottomBannerAd(WebGameFragment.this).setVisibility(View.VISIBLE);
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							getBottomBannerAd(WebGameFragment.this).setVisibility(View.GONE);
						}
					});
				}

				if ("interstitial".equals(adType)) {
					// A new interstitial is created on every call. Its listener is set before
					// loadAd, so the load completion reaches onAdLoaded, which shows the ad.
					final InterstitialAd interstitialAd = new InterstitialAd(context);
					interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							// Show the ad as soon as it has finished loading.
							interstitialAd.show();
						}
					});

					interstitialAd.loadAd(new AdRequest.Builder().build());
				}

			});
		}

		@JavascriptInterface
		public void stopGoBack() {
			goBackEnabled = false;
		}

		@JavascriptInterface
		public void purchase() {
		}

		@JavascriptInterface
		public void showChatroom(final boolean active) {
			// Switches the activity's own banner between VISIBLE and GONE on the main thread.
			new Handler(Looper.getMainLooper()).post(() -> {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					((MainActivity) activity).setBannerVisibility(active ? View.VISIBLE : View.GONE);
				}
			});
		}

		@JavascriptInterface
		public void showMessage(String message) {
			// Builds a titleless dialog from dialog_message with the page's text; the OK button
			// dismisses it.
			new Handler(Looper.getMainLooper()).post(() -> {
				Context context = getContext();
				if (context == null) {
					return;
				}

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_message);
				((TextView) dialog.findViewById(R.id.text_message)).setText(message);
				dialog.findViewById(R.id.button_ok).setOnClickListener(view -> dialog.dismiss());
				dialog.show();
			});
		}

	}
}
