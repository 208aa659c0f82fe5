package unnamed;

import android.content.SharedPreferences;

/** Stand-in for the Google Mobile Ads SDK's internal preference store; no ads SDK is served here. */
public interface PreferenceStore {
    SharedPreferences getPreferences();

    static SharedPreferences getPreferences(PreferenceStore store) {
        return store.getPreferences();
    }
}
