/*
 * Adapts a PreferenceStore to ValueLookup by reading each typed value from the preferences object
 * that PreferenceStore.getPreferences returns for the wrapped store.
 */
package unnamed;

/**
 * Reads primitive values stored in shared preferences.
 */
public final class PreferencesValueReader implements ValueLookup {

    public final PreferenceStore preferences;

    public PreferencesValueReader(PreferenceStore store) {
        preferences = store;
    }


    /**
     * A ClassCastException on the long read triggers an int read with the default narrowed, so a
     * default outside the int range wraps.
     */
    @Override
    public final Long getLong(String key, long defaultValue) {
        try {
            return PreferenceStore.getPreferences(preferences).getLong(key, defaultValue);
        } catch (ClassCastException unused) {
            // the value may have been stored as an int
            return (long) PreferenceStore.getPreferences(preferences).getInt(key, (int) defaultValue);
        }
    }

    @Override
    public final Boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceStore.getPreferences(preferences).getBoolean(key, defaultValue);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        return PreferenceStore.getPreferences(preferences).getString(key, defaultValue);
    }

    /**
     * The value is read as a float, so the default is narrowed and the result widened; 0.1 comes
     * back as about 0.10000000149.
     */
    @Override
    public final Double getDouble(String key, double defaultValue) {
        return (double) PreferenceStore.getPreferences(preferences).getFloat(key, (float) defaultValue);
    }
}
