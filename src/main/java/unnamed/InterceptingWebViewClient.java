/*
 * Sends the single-URL form of WebView request interception to the inherited interceptRequest,
 * with null as its third argument. The TargetApi annotation marks Honeycomb, the level where this
 * callback form exists.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class InterceptingWebViewClient extends MraidWebViewClient {
    public InterceptingWebViewClient(ViewHost viewHost, AdConfig adconfig, boolean flag) {
        super(viewHost, adconfig, flag);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return interceptRequest(view, url, null);
    }


}
