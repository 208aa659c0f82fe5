package unnamed;

import android.view.View;

import com.google.android.gms.ads.internal.zza;

import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK's internal ad web view; no ads SDK is served here. */
public interface AdWebView extends ScrollListener {
    Client getAdClient();

    void load(String url, String data, String historyUrl);

    View getView();

    void setOnTouchListener(View.OnTouchListener listener);

    void setOnClickListener(View.OnClickListener listener);

    void addHandler(String name, MessageHandler handler);

    ScrollController getScrollController();

    interface Client {
        void setLoadListener(LoadResultListener listener);

        void configure(AdClickEmitter click, AdOverlayHandler overlay, AdMetadataHandler metadata,
                       AppEventEmitter appEvent, AdLifecycleEmitter lifecycle, boolean activated,
                       Object unused, zza clickRecorder, BinderCallback binderCallback,
                       InterceptListener interceptListener);
    }

    interface MessageHandler {
        void handle(AdWebView source, Map<String, String> params);
    }

    interface ScrollController {
        void scrollTo(int x, int y, boolean animate);
    }
}
