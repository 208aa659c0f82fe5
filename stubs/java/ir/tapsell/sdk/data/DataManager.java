// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the SDK key and the device details it reports.
package ir.tapsell.sdk.data;

import android.content.Context;
import android.os.Build;

import ir.tapsell.sdk.SettingsManager;

import java.util.HashMap;
import java.util.Map;

public final class DataManager {
    private static DataManager instance;

    private final Context context;
    private final String token;
    private volatile String sdkKey = "";

    private DataManager(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public static synchronized void init(Context context, String token) {
        if (instance == null) instance = new DataManager(context, token);
    }

    public static synchronized DataManager getInstance() {
        return instance;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    /** Takes the key stored by SettingsManager, else the one given at init. */
    public void load() {
        String stored = SettingsManager.getInstance().getToken();
        sdkKey = stored != null && !stored.isEmpty() ? stored : token == null ? "" : token;
    }

    public void refresh() {
        load();
    }

    public Map<String, String> getReportInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("packageName", context.getPackageName());
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        return info;
    }
}
