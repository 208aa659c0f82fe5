// Stand-in for measurement-shaded Binder proxy base (internal.measurement.zza) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public class MeasurementBinderProxy extends BinderProxyBase {
    public MeasurementBinderProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    public Parcel obtainParcel() {
        return obtainData();
    }

    public void transactNoReply(int code, Parcel data) {
        sendTransaction(code, data);
    }
}
