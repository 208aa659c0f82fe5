/*
 * Loads one app-open ad. loadAd creates a remote ad manager through the settings provider, gives
 * it orientation options and a listener that adapts the caller's load callback, then starts a load
 * with a request parcel built from the stored request info. The manager is kept in appOpenAd and
 * replaced on each loadAd call. A failure in any remote call is logged and not rethrown.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.internal.ads.zzvj;
import com.google.android.gms.internal.ads.zzvm;

public final class AppOpenAdLoader {

    public final String adUnitId;
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback;
    @AppOpenAd.AppOpenAdOrientation
    public final int orientation;
    public final Context context;
    public RemoteAdManager appOpenAd;
    /**
     * One adapter creator is built per loader and passed to every manager that loader creates.
     */
    public final MediationAdapterCreator adLoaderFactory = new MediationAdapterCreator();
    public final AdRequestInfo adRequest;

    public AppOpenAdLoader(Context context, String adUnitId,
                           AdRequestInfo adRequest,
                           @AppOpenAd.AppOpenAdOrientation int orientation,
                           AppOpenAd.AppOpenAdLoadCallback callback)
    {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        this.loadCallback = callback;
        // Touches the request factory so that its class is initialised early.
        AdRequestParcelFactory factory = AdRequestParcelFactory.INSTANCE;
    }

    public void loadAd() {
        try
        {
            zzvj adSizeInfo = zzvj.k();
            appOpenAd = SettingsProvider.getAdManagerCreator().createAppOpenAdManager(context, adSizeInfo, adUnitId, adLoaderFactory);
            zzvm adOptions = new zzvm(orientation);
            // Options and the listener are set before loadAd, so the load starts with both in
            // place.
            appOpenAd.setAppOpenAdOptions(adOptions);
            appOpenAd.setAppOpenAdListener(new AppOpenAdCallbackAdapter(loadCallback));
            appOpenAd.loadAd(AdRequestParcelFactory.create(context, adRequest));
            return;
        }
        catch (RemoteException remoteException)
        {
            Log2.e("#007 Could not call remote method.", remoteException);
            return;
        }
    }


}
