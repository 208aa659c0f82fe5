/*
 * Serves the MRAID script to ad web views by intercepting their resource requests. Requests from a
 * view that isn't a ViewHost get null. Other file names fall through to the base class's default
 * response. A request for mraid.js gets a script picked from settings by the view's display mode,
 * wrapped into a response built from the view's context and version.
 */
package unnamed;

import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.zzp;

import java.io.File;
import java.util.Collections;
import java.util.Map;

@TargetApi(11)
public class MraidWebViewClient extends BaseWebViewClient {
    public MraidWebViewClient(ViewHost adWebView, AdConfig adConfig, boolean disableDialogs) {
        super(adWebView, adConfig, disableDialogs);
    }

    public final WebResourceResponse interceptRequest(WebView requestWebView, String requestUrl, Map<String, String> headers) {
        String mraidFileContent;
        // Only a ViewHost offers the controller, size config and version used below, so any other
        // view gets null.
        if (!(requestWebView instanceof ViewHost)) {
            Log2.i("Tried to intercept request from a WebView that wasn't an AdWebView.");
            return null;
        }
        ViewHost adWebView = (ViewHost) requestWebView;
        InterceptListener listener = interceptListener;
        if (listener != null) {
            listener.onRequest(requestUrl, headers, 1);
        }
        // Only the last path segment is compared, ignoring case, so ".../ads/MRAID.JS" matches but
        // "mraid.js?v=1" does not; null headers become an empty map for the default path.
        if (!"mraid.js".equalsIgnoreCase(new File(requestUrl).getName())) {
            return super.defaultResponse(requestUrl, headers == null ? Collections.<String, String>emptyMap() : headers);
        }
        if (adWebView.getMraidController() != null) {
            adWebView.getMraidController().onMraidRequested();
        }
        // Pick the MRAID script matching the ad's display mode
        if (adWebView.getSizeConfig().isFullScreen()) {
            // Full screen is checked first, so it wins when the view is also expanded.
            mraidFileContent = SettingsProvider.getInstance().get(Flags.FULL_SCREEN_MRAID);
        } else if (adWebView.isExpanded()) {
            mraidFileContent = SettingsProvider.getInstance().get(Flags.EXPANDED_MRAID);
        } else {
            mraidFileContent = SettingsProvider.getInstance().get(Flags.DEFAULT_MRAID);
        }
        zzp.zzkp();
        return WebResponses.createResponse(adWebView.getContext(), adWebView.getVersionInfo().version, mraidFileContent);
    }
}
