// Stand-in for play-services-measurement-sdk-api internal.measurement.zzag (the measurement client) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.content.Context;
import android.os.Bundle;

public abstract class v35 {
    public static v35 c(Context context, String origin, String appId, String appIdOrigin, Bundle params) {
        // Always throws; the measurement library returns a client.
        throw new UnsupportedOperationException("Google Play services measurement is not available");
    }

    public abstract dk5 f();
}
