/*
 * Declares a binder-style listener interface that receives ad response events.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteAdListener extends IInterface
{
    void onAdEvent(final AdResponse event);
}
