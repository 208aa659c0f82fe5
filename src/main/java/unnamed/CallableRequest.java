/*
 * Deferred task for a Callable runner: call runs i0 on the object kq5.b0 returns for owner, then
 * returns that object's Z().K result for request.a, appId and origin.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzn;

import java.util.concurrent.Callable;

public final class CallableRequest implements Callable {
    public final kq5 owner;
    public final zzn request;
    public final String appId;
    public final String origin;

    public CallableRequest(kq5 owner, zzn request, String appId, String origin) {
        this.owner = owner;
        this.request = request;
        this.appId = appId;
        this.origin = origin;
    }

    @Override
    public final Object call() {
        kq5.b0(owner).i0();
        return kq5.b0(owner).Z().K(request.a, appId, origin);
    }
}
