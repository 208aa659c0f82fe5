// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the SDK configuration the vendor API gives: whether reporting is
// enabled, and the settings to keep.
package ir.tapsell.sdk.models.responses;

public class ConfigResponse {
    private final boolean enabled;
    private final String settings;

    public ConfigResponse(boolean enabled, String settings) {
        this.enabled = enabled;
        this.settings = settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSettings() {
        return settings;
    }
}
