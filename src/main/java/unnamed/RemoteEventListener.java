/*
 * Binder interface with a single no-argument event callback.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteEventListener extends IInterface
{
    void onRemoteEvent();
}
