/*
 * Binder proxy for the certificates API. verifyCertificate parcels the request and the endpoint
 * wrapper, sends transaction code 5, reads a boolean verdict from the reply and then recycles the
 * reply parcel. The method declares RemoteException for callers to handle.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzk;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class GoogleCertificatesApiProxy extends CommonBinderProxy implements CertificatesApi {
    public GoogleCertificatesApiProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean verifyCertificate(zzk request, IObjectWrapper endpoint) throws RemoteException {
        Parcel data = obtainParcel();
        CommonParcelHelper.writeParcelable(data, request);
        CommonParcelHelper.writeInterface(data, endpoint);
        Parcel reply = transactAndReply(5, data);
        boolean result = CommonParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
