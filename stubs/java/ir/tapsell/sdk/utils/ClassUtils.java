// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): class and package look-ups, the crash filter, the query string
// of an object's public fields, and the config in force.
package ir.tapsell.sdk.utils;

import android.content.pm.PackageManager;

import ir.tapsell.sdk.SettingsManager;
import ir.tapsell.sdk.models.responses.ConfigResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

public final class ClassUtils {
    private static volatile ConfigResponse config;

    private ClassUtils() {
    }

    /** A crash is the SDK's own when its trace passes through the SDK's package. */
    public static boolean isRelevantTrace(String trace) {
        return trace != null && trace.contains("ir.tapsell.sdk");
    }

    /** Takes the config SettingsManager holds. */
    public static void init() {
        config = SettingsManager.getInstance().getConfig();
    }

    public static ConfigResponse getConfig() {
        return config;
    }

    public static boolean hasClass(String name) {
        return isClassAvailable(name);
    }

    public static boolean isClassAvailable(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "&name=value" for each public instance field that is not null. */
    public static String toQueryString(Object object) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(object);
                if (value != null) {
                    query.append('&').append(URLEncoder.encode(field.getName(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }
}
