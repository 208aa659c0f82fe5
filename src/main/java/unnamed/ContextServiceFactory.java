/*
 * Provider that builds a new ContextService on every get call. It fetches the Context and the
 * PreferenceSource from the two injected providers at call time, so nothing is cached between
 * calls.
 */
package unnamed;

import android.content.Context;

public final class ContextServiceFactory implements bg4 {
    public final Provider2<Context> contextProvider;

    public final Provider2<PreferenceSource> preferenceSourceProvider;

    public ContextServiceFactory(Provider2<Context> contextProvider, Provider2<PreferenceSource> preferenceSourceProvider) {
        this.contextProvider = contextProvider;
        this.preferenceSourceProvider = preferenceSourceProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        PreferenceSource preferenceSource = preferenceSourceProvider.get();
        return new ContextService(context, preferenceSource);
    }
}
