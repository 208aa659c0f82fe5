package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal setting key; no ads SDK is served here. */
public final class SettingKey<T> {
}
