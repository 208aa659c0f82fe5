/*
 * Factory whose get reads a Context and a yt1 from its two jg4 providers and returns a new sq3
 * built from them, on every call. create is a static shortcut for the constructor.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements bg4 {
    public static ContextFactory create(jg4<Context> provider, jg4<yt1> provider2) {
        return new ContextFactory(provider, provider2);
    }

    public final jg4<Context> contextProvider;
    public final jg4<yt1> dataProvider;

    public ContextFactory(jg4<Context> contextProvider, jg4<yt1> dataProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        yt1 data = dataProvider.get();

        return new sq3(context, data);
    }
}
