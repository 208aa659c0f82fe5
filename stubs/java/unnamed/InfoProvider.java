package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Google Mobile Ads SDK's internal GASS app-info provider; no ads SDK is served here. */
public interface InfoProvider {
    AdInfo getVersionInfo();

    AdInfo buildVersionInfo(Context context) throws PackageManager.NameNotFoundException;
}
