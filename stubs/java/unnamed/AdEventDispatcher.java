package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-event dispatcher; no ads SDK is served here. */
public interface AdEventDispatcher {
    void register(AdClickEmitter click, AdOverlayHandler overlay, AdMetadataHandler metadata,
                  AppEventEmitter appEvent, ListenerCallback lifecycle);

    static void register(AdEventDispatcher dispatcher, AdClickEmitter click, AdOverlayHandler overlay,
                         AdMetadataHandler metadata, AppEventEmitter appEvent, ListenerCallback lifecycle) {
        dispatcher.register(click, overlay, metadata, appEvent, lifecycle);
    }
}
