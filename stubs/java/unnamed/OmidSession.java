package unnamed;

import android.view.View;

/** Stand-in for the Google Mobile Ads SDK's internal OMID session; no ads SDK is served here. */
public interface OmidSession {
    void registerView(View view);
}
