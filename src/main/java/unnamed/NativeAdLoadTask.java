/*
 * Builds a native ad loader through one of three hooks. runOnClient goes through an AdClient,
 * runRemote through the manager's loader creator, and runFallback reports "native_ad" and returns
 * a NoOpAdLoader. The four constructor values are captured once and shared by all paths.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class NativeAdLoadTask extends AdClientTask
{
    public final AdClientManager manager;
    public final Context context;
    public final String adUnitId;
    public final AdOptions adOptions;
 
    public NativeAdLoadTask(AdClientManager manager, Context context, String adUnitId, AdOptions adOptions)
    {
    	super();
    	this.manager = manager;
    	this.context = context;
    	this.adUnitId = adUnitId;
    	this.adOptions = adOptions;
    }

    @Override
    public final Object runOnClient(AdClient client)
    {
        // The context is wrapped with ObjectWrapper before crossing to the client. The numeric
        // argument is passed as is.
        return client.createAdLoaderBuilder(ObjectWrapper.wrap(context), this.adUnitId, adOptions, 202006000);
    }

    @Override
    public final Object runFallback()
    {
        AdClientManager.reportFallback(context, "native_ad");
        return new NoOpAdLoader();
    }

    @Override
    public final Object runRemote()
    {
        return AdClientManager.getLoaderCreator(manager).newAdLoader(this.context, this.adUnitId, adOptions);
    }
}
