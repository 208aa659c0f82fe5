package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal flag registry; no ads SDK is served here. */
public final class Flags {
    public static final SettingKey<Boolean> REGISTER_OMID_VIEW = new SettingKey<>();
    public static final SettingKey<Boolean> SKIP_TRACKING_TASK = new SettingKey<>();
    public static final SettingKey<String> FULL_SCREEN_MRAID = new SettingKey<>();
    public static final SettingKey<String> EXPANDED_MRAID = new SettingKey<>();
    public static final SettingKey<String> DEFAULT_MRAID = new SettingKey<>();
}
