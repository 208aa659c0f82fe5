// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): whether debug logging is on.
package ir.tapsell.sdk.logger;

public final class LogConfig {
    private static volatile boolean enabled;

    private LogConfig() {
    }

    public static void setEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
