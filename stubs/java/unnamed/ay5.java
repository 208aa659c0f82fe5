// Stand-in for firebase-measurement-connector internal.zzc (origin/name checks) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.Bundle;

public final class ay5 {
    public static boolean a(String origin) {
        return origin != null && !origin.isEmpty();
    }

    public static boolean b(String name, Bundle params) {
        return name != null && !name.isEmpty();
    }

    public static boolean c(String origin, String name) {
        return a(origin) && name != null && !name.isEmpty();
    }

    public static boolean d(String origin, String name, Bundle params) {
        return a(origin) && b(name, params);
    }

    public static void e(String origin, String name, Bundle params) {
    }
}
