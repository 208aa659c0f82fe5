package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzvm;

/** Stand-in for the Google Mobile Ads SDK's internal remote ad manager; no ads SDK is served here. */
public interface RemoteAdManager {
    void setAppOpenAdOptions(zzvm options) throws RemoteException;

    void setAppOpenAdListener(AppOpenAdCallbackAdapter listener) throws RemoteException;

    void loadAd(Object request) throws RemoteException;
}
