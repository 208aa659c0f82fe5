/*
 * Binder interface that turns three wrapped objects and an integer mode into an adapter, handed
 * back as a raw IBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdServiceInterface extends IInterface {
    IBinder createAdapter(IObjectWrapper firstEndpoint, IObjectWrapper secondEndpoint, IObjectWrapper thirdEndpoint, int mode);
}
