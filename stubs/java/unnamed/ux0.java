// Stand-in for transport-runtime time.TimeModule (its package-private eventClock) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

public final class ux0 {
    public static Clock c() {
        return System::currentTimeMillis;
    }
}
