// Stand-in for play-services-measurement-sdk-api AppMeasurementSdk (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.Bundle;

public interface dk5 {
    void v(boolean enabled);

    void o(String origin, String name, Bundle params);

    void u(String origin, String name, Object value);
}
