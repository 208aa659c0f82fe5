/*
 * Callable that returns the value of x() on the app data that the measurement object looks up for
 * the given app info. It returns null, and logs a message, in two cases: when the flag and consent
 * check passes, or when no app data is found.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzn;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {
    public final zzn appInfo;
    public final zu5 measurement;

    public AppInstanceIdTask(zu5 measurement, zzn appInfo) {
        this.measurement = measurement;
        this.appInfo = appInfo;
    }

    @Override
    public final Object call() {
        // The first two checks must both hold before the pair of q() results is consulted.
        if (bg5.a() && this.measurement.L().s(wk5.Q0)
                && (!this.measurement.b(this.appInfo.a).q() || !ik5.b(this.appInfo.A).q())) {
            this.measurement.f().M().a("Analytics storage consent denied. Returning null app instance id");
            return null;
        }
        hp5 appData = this.measurement.U(this.appInfo);
        if (appData == null) {
            this.measurement.f().H().a("App info was null when attempting to get app instance id");
            return null;
        }
        return appData.x();
    }
}
