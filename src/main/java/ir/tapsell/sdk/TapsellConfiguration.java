/*
 * Deprecated configuration holder whose only state is a debug flag; the constructor ignores its
 * Context and sets the flag to false, and both bandwidth setters discard their argument.
 */
package ir.tapsell.sdk;

import android.content.Context;

@Deprecated
public class TapsellConfiguration implements NoProguard {
    public boolean isDebugMode = false;

    @Deprecated
    public TapsellConfiguration(Context context) {
        isDebugMode = false;
    }

    @Deprecated
    public void setDebugMode(boolean status) {
        isDebugMode = status;
    }

    @Deprecated
    public boolean getDebugMode() {
        return isDebugMode;
    }

    @Deprecated
    public void setMaxAllowedBandwidthUsage(int maxAllowedBandwidthUsage) {
    }

    @Deprecated
    public void setMaxAllowedBandwidthUsagePercentage(int maxAllowedBandwidthUsagePercentage) {
    }
}
