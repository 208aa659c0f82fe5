/*
 * Provider that returns the string from SettingsProvider.getValue on each get call and fails with
 * the given message if that string is null.
 */
package unnamed;

public final class StringProvider implements Provider {
    public StringProvider(SettingsModule module) {
    }

    @Override
    public final Object get() {
        String value = SettingsProvider.getValue();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
