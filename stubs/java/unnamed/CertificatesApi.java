// Stand-in for play-services-basement common.internal.zzm (IGoogleCertificatesApi) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzk;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertificatesApi extends IInterface {
    boolean verifyCertificate(zzk request, IObjectWrapper endpoint) throws RemoteException;
}
