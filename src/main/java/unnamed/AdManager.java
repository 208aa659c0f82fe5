/*
 * Holds a single AdMob interstitial in a lazily created singleton. preload creates the ad and
 * starts loading it. showInterstitial shows it only when AppConstants.adAvailability is set and
 * the ad has finished loading. Closing a shown ad starts a fresh load before the caller's listener
 * runs, so the next call can find a new ad. AccountManager must be initialized first, because load
 * takes its context from there.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taldeza.cafegame.R;

/**
 * Keeps one AdMob interstitial loaded and shows it when the server allows ads. A shown ad is
 * replaced by a new load once it closes.
 */
public class AdManager {

    public interface Listener {
        void onAdClosed();
    }

    public static AdManager instance;

    public InterstitialAd interstitialAd;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void preload() {
        getInstance().load();
    }

    /**
     * Replaces the previous InterstitialAd object on every call. The unit id comes from the
     * ads_key resource.
     */
    public void load() {
        interstitialAd = new InterstitialAd(AccountManager.getInstance().context);
        interstitialAd.setAdUnitId(AccountManager.getInstance().context.getString(R.string.ads_key));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** The listener, which may be null, hears when the ad closes or at once when none is shown. */
    public void showInterstitial(Activity activity, final Listener listener) {
        if (!AppConstants.adAvailability || interstitialAd == null || !interstitialAd.isLoaded()) {
            if (listener != null) listener.onAdClosed();
            return;
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                load();
                if (listener != null) listener.onAdClosed();
            }
        });
        interstitialAd.show(activity);
    }
}
