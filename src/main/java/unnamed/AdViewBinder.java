/*
 * Wires an ad web view to click, overlay, metadata, app-event and lifecycle components, and adds
 * touch and click hooks, viewability and tracking listeners and an optional measurement session.
 * setupAdView does all of this wiring in one pass over a single web view. requestAd is a separate
 * static path: it loads a script into a web view and returns a future that a load listener
 * completes. The static getters expose two of the stored components to callers that only hold a
 * binder, and every field is set once by the constructor.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.internal.zza;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class AdViewBinder {

    public final AdClickEmitter clickEmitter;
    public final AdLifecycleEmitter listenerHolder;
    public final AdOverlayHandler overlayHandler;
    public final AdMetadataHandler metadataHandler;
    public final AppEventEmitter appEventEmitter;
    public final Executor executor;
    public final AdViewListenerRegistry bridge;
    public final ActiveViewTracker activeViewTracker;
    public final zza clickRecorder;
    public final TrackingListenerRegistry trackingHelper;
    public final InterceptListener interceptListener;
    public final OmidHelper omidHelper;
    public final ViewabilityHelper viewabilityHelper;

    public AdViewBinder(AdClickEmitter clickEmitter,
                        AdLifecycleEmitter listenerHolder,
                        AdOverlayHandler overlayHandler,
                        AdMetadataHandler metadataHandler,
                        AppEventEmitter appEventEmitter,
                        Executor executor,
                        AdViewListenerRegistry bridge,
                        ActiveViewTracker activeViewTracker,
                        zza clickRecorder,
                        TrackingListenerRegistry trackingHelper,
                        InterceptListener interceptListener,
                        OmidHelper omidHelper,
                        ViewabilityHelper viewabilityHelper)
    {
        this.clickEmitter = clickEmitter;
        this.listenerHolder = listenerHolder;
        this.overlayHandler = overlayHandler;
        this.metadataHandler = metadataHandler;
        this.appEventEmitter = appEventEmitter;
        this.executor = executor;
        this.bridge = bridge;
        this.activeViewTracker = activeViewTracker;
        this.clickRecorder = clickRecorder;
        this.trackingHelper = trackingHelper;
        this.interceptListener = interceptListener;
        this.omidHelper = omidHelper;
        this.viewabilityHelper = viewabilityHelper;
    }

    public static AdLifecycleEmitter getListenerHolder(final AdViewBinder binder)
    {
        return binder.listenerHolder;
    }

    /**
     * The listener is set on the client before load is called, so a result reported during load
     * still reaches the returned future; the third load argument is passed as null.
     */
    public static ListenableFuture<?> requestAd(AdWebView adWebView, String jsSdkUrl, String apiKey) {
        SettableResult responseFuture = new SettableResult<>();
        adWebView.getAdClient().setLoadListener(new LoadResultListener(responseFuture));
        adWebView.load(jsSdkUrl, apiKey, null);
        return responseFuture;
    }

    public static ViewabilityHelper getViewabilityHelper(final AdViewBinder binder)
    {
        return binder.viewabilityHelper;
    }


    /**
     * isActivated goes straight into the client's configure call, and null is passed in the slot
     * after it.
     */
    public final void setupAdView(AdWebView adWebView, boolean isActivated)
    {
        // The click, app-event and lifecycle callbacks are lambdas that forward to the stored
        // emitters, while the overlay and metadata handlers are passed as objects.
        adWebView.getAdClient().configure(() -> clickEmitter.onAdClicked(),
                overlayHandler, metadataHandler,
                (name, data) ->
                        appEventEmitter.onAppEvent(name, data),
                ()
                        ->
                {
                    listenerHolder.notifyListeners();
                },
                isActivated,
                null,
                clickRecorder,
                new BinderCallback(this),
                interceptListener);

        // Touch and click both record a click and notify the intercept listener when one is set;
        // the touch handler returns false, so the view still handles the event itself, including
        // the click that may follow.
        adWebView.setOnTouchListener((view, motionEvent) -> {
            clickRecorder.recordClick();
            InterceptListener listener = this.interceptListener;
            if (listener != null) listener.onIntercept();
            return false;
        });

        adWebView.setOnClickListener(view -> {
            clickRecorder.recordClick();
            InterceptListener listener = this.interceptListener;
            if (listener != null) listener.onIntercept();
        });

        // The view is registered with the measurement session only when the REGISTER_OMID_VIEW
        // flag reads true and the helper returns a session.
        SettingKey<Boolean> atFlagKey = Flags.REGISTER_OMID_VIEW;
        boolean isAtFlagOn = SettingsProvider.getFlagReader().read(atFlagKey).booleanValue();
        if (isAtFlagOn) {
            OmidSession session = this.omidHelper.getSession();
            if (session != null) {
                session.registerView(adWebView.getView());
            }
        }

        // The web view and a PositionListener wrapping it are both added on the same executor
        // before the web view's view is attached.
        bridge.addListener(adWebView, executor);
        bridge.addListener(new PositionListener(adWebView), executor);

        View view = adWebView.getView();
        bridge.attachView(view);

        // The handler ignores its source and params and always asks the tracker to track this web
        // view.
        adWebView.addHandler("/trackActiveViewUnit", (source, params) -> activeViewTracker.trackActiveView(adWebView));

        activeViewTracker.bindWebView(adWebView);

        // Tracking-task registration happens only when SKIP_TRACKING_TASK reads false, the reverse
        // of the flag check above.
        SettingKey<Boolean> flagKey = Flags.SKIP_TRACKING_TASK;
        boolean flagEnabled = SettingsProvider.getFlagReader().read(flagKey).booleanValue();
        if (!flagEnabled) {
            trackingHelper.registerListener(WebViewTask.of(adWebView), executor);
        }
    }



}
