package unnamed;

import android.content.Context;

/** Stand-in for the object a copied dagger factory builds from a context and a preference source; the library is not served here. */
public final class ContextService {
    public final Context context;
    public final PreferenceSource preferenceSource;

    public ContextService(Context context, PreferenceSource preferenceSource) {
        this.context = context;
        this.preferenceSource = preferenceSource;
    }
}
