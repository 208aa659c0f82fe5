/*
 * A singleton Dagger-style factory that supplies the Clock from ux0.c(). A null result is rejected
 * with the Preconditions message, so get never returns null.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.time.Clock;

public final class InstanceProviderFactory implements Factory<Clock> {
    public static final InstanceProviderFactory instance = new InstanceProviderFactory();

    public static InstanceProviderFactory create() {
        return instance;
    }

    public static Clock provideInstance() {
        Clock value = ux0.c();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    @Override
    public Clock get() {
        return provideInstance();
    }
}
