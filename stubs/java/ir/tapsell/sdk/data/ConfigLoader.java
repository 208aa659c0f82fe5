// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the report of the installed SDK gathered on the device.
package ir.tapsell.sdk.data;

import android.content.Context;

import ir.tapsell.sdk.SettingsManager;
import ir.tapsell.sdk.models.report.ReportResult;

public final class ConfigLoader {
    private static ConfigLoader instance;

    private ConfigLoader() {
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) instance = new ConfigLoader();
        return instance;
    }

    /** Successful once a key is known; the settings are the ones kept so far. */
    public ReportResult load() {
        return new ReportResult(!DataManager.getInstance().getSdkKey().isEmpty(),
                SettingsManager.getInstance().getSettings());
    }
}
