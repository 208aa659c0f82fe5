/*
 * Android binder interface that sends one Bundle and returns a Bundle reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface IBundleService extends IInterface {
    Bundle sendBundle(Bundle bundle);
}
