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
     * Falls back to an int read when the key holds an int. For that read the default is narrowed
     * to int, so a default outside int range wraps.
     */
    @Override
    public final Long getLong(String str, long j) {
        try {
            return PreferenceStore.getPreferences(preferences).getLong(str, j);
        } catch (ClassCastException unused) {
            // the value may have been stored as an int
            return (long) PreferenceStore.getPreferences(preferences).getInt(str, (int) j);
        }
    }

    @Override
    public final Boolean getBoolean(String str, boolean b) {
        return PreferenceStore.getPreferences(preferences).getBoolean(str, b);
    }

    @Override
    public final String getString(String str, String str2) {
        return PreferenceStore.getPreferences(preferences).getString(str, str2);
    }

    /**
     * Read as a float and widened, so only float precision survives; the default is narrowed to
     * float first.
     */
    @Override
    public final Double getDouble(String str, double d) {
        return (double) PreferenceStore.getPreferences(preferences).getFloat(str, (float) d);
    }
}
