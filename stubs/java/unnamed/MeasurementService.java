// Stand-in for play-services-measurement internal.zzei (IMeasurementService) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzn;

import java.util.List;

public interface MeasurementService {
    List getConditionalProperties(String origin, String name, zzn appInfo) throws RemoteException;

    List getConditionalPropertiesForApp(String appId, String origin, String name) throws RemoteException;
}
