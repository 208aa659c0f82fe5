// Stand-in for measurement api internal IEventHandlerProxy (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.Bundle;

public interface EventHandler {
    void onEvent(String origin, String name, Bundle bundle, long timestamp);

    int getInt();
}
