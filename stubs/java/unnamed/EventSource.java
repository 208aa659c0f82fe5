// Stand-in for an event source of the measurement SDK (AppMeasurementSdk's event listener lives here).
// Shared name: the ads factories use EventSource as a plain type as well.
package unnamed;

import android.os.Bundle;

public interface EventSource {
    // AppMeasurementSdk.OnEventListener
    interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestamp);
    }
}
