// Stand-in for firebase-measurement-connector AnalyticsConnector (obfuscated member names) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.Bundle;

/**
 * Lacks AnalyticsConnector's conditional and user property getter methods.
 */
public interface wx5 {
    void S(String origin, String name, Bundle params);

    void a(String origin, String name, Object value);

    wx5.a b(String origin, wx5.b listener);

    // AnalyticsConnectorHandle
    interface a {
    }

    // AnalyticsConnectorListener
    interface b {
        void onMessageTriggered(int id, Bundle extras);
    }
}
