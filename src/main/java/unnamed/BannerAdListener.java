/*
 * Listens for banner ad events and makes the fragment's bottom banner view visible once an ad has
 * loaded, reaching the fragment through the bridge it holds.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {

    public final WebGameFragment.JsBridge holder;

    public BannerAdListener(WebGameFragment.JsBridge holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();

        WebGameFragment.getBottomBannerAd(holder.fragment).setVisibility(View.VISIBLE);
    }
}
