/*
 * Owns one AdView, created hidden and laid over the bottom centre of the activity's content frame.
 * setEnabled requests an ad only when the banner is enabled and AppConstants.adAvailability is
 * true. The load callback shows the banner only if enabled is still true when the ad arrives, and
 * a failed load hides it. init must run first, or getInstance returns null.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldeza.cafegame.R;
import com.taldeza.core.utilities.AdProviders;

/**
 * The AdMob banner along the bottom of the main activity. It loads when enabled and the server
 * allows ads, shows once loaded, and stays hidden while disabled.
 */
public class BannerManager {

    /**
     * Replaced by every init call; the banner an earlier call created stays in its activity's
     * content frame.
     */
    public static BannerManager instance;

    public final AdView adView;
    public boolean enabled;

    public BannerManager(Activity activity) {
        adView = new AdView(activity);
        adView.setAdSize(AdProviders.getBannerSize(activity));
        adView.setAdUnitId(activity.getString(R.string.ads_key));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Checked when the ad arrives, because setEnabled(false) may have come while the
                // request was in flight.
                adView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static void init(Activity activity) {
        instance = new BannerManager(activity);
    }

    public static BannerManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Each enabling call issues a fresh request, even when an ad is already showing.
        if (enabled && AppConstants.adAvailability) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            // Hiding here does not stop a request already sent; when that ad loads, the enabled
            // check in onAdLoaded decides.
            adView.setVisibility(View.GONE);
        }
    }

    /** Showing waits for the banner to be enabled; hiding is always allowed. */
    public void setVisibility(int visibility) {
        if (enabled || visibility != View.VISIBLE) {
            adView.setVisibility(visibility);
        }
    }
}
