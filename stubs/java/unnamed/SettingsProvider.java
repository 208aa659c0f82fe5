package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzvj;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK's internal settings provider; no ads SDK is served here.
 * Settings hold what is put into them; an unset flag reads as off.
 */
public final class SettingsProvider {
    public static final SettingsProvider INSTANCE = new SettingsProvider();
    public static AdManagerCreator adManagerCreator;
    public static String value;
    public final Map<SettingKey<?>, Object> values = new HashMap<>();

    public static SettingsProvider getInstance() {
        return INSTANCE;
    }

    public static FlagReader getFlagReader() {
        return key -> Boolean.TRUE.equals(INSTANCE.values.get(key));
    }

    public static AdManagerCreator getAdManagerCreator() {
        return adManagerCreator;
    }

    public static String getValue() {
        return value;
    }

    public final String get(SettingKey<String> key) {
        return (String) values.get(key);
    }

    public interface FlagReader {
        Boolean read(SettingKey<Boolean> key);
    }

    public interface AdManagerCreator {
        RemoteAdManager createAppOpenAdManager(Context context, zzvj adSize, String adUnitId,
                                               MediationAdapterCreator adapterCreator) throws RemoteException;
    }
}
