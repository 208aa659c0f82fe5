package unnamed;

import android.os.IInterface;

/** Stand-in for the Google Mobile Ads SDK's IUnconfirmedClickListener interface; no ads SDK is served here. */
public interface UnconfirmedClickListener extends IInterface {
    void onUnconfirmedClickCancelled();

    void onUnconfirmedClickReceived(String str);
}
