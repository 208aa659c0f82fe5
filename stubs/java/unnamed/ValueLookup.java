package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal typed value lookup; no ads SDK is served here. */
public interface ValueLookup {
    Long getLong(String key, long defaultValue);

    Boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    Double getDouble(String key, double defaultValue);
}
