/*
 * Builds an ad web view by handing the arguments to an AdWebViewCreator run through
 * SyncCaller.call, with the host callback replaced by null, and casts the result to AdWebView. Any
 * Throwable from that call is reported through zzp.zzkt().e and then rethrown as zzbgc, so callers
 * deal with a single checked failure type.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzb;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.ads.internal.zzp;
import com.google.android.gms.internal.ads.zzbbg;
import com.google.android.gms.internal.ads.zzbgc;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class AdWebViewFactory {
    public static AdWebView newAdWebView(Context context, WebViewSizeSpec sizeSpec, String str, boolean firstFlag, boolean secondFlag, AdSignalSource signalSource, AdSettings settings, zzbbg adsInfo, AdHostCallback hostCallback, zzk internalServices, zzb internalHandler, AdEventTracker eventTracker, AdRequestInfo requestInfo, boolean thirdFlag) throws zzbgc {
        try {
            // the host callback is not passed on; null is given in its place
            return (AdWebView) SyncCaller.call(new AdWebViewCreator(context, sizeSpec, str, firstFlag, secondFlag, signalSource, settings, adsInfo, null, internalServices, internalHandler, eventTracker, requestInfo, thirdFlag));
        } catch (Throwable e) {
            zzp.zzkt().e(e, "AdWebViewFactory.newAdWebView2");
            // The original throwable is kept as the cause, so the underlying failure stays visible
            // to callers.
            throw new zzbgc("Webview initialization failed.", e);
        }
    }
}
