package unnamed;

/**
 * Keeps the five ad event handlers and registers them all at once with the dispatcher taken from a
 * loading context.
 */
public final class AdComponentsHolder {

    public final AdClickEmitter tokenStore;
    public final AdLifecycleEmitter keyStore;
    public final AdOverlayHandler signalStore;
    public final AdMetadataHandler clockSource;
    public final AppEventEmitter scheduler;

    public AdComponentsHolder(AdClickEmitter tokenStore,
                              AdLifecycleEmitter keyStore,
                              AdOverlayHandler signalStore,
                              AdMetadataHandler clockSource,
                              AppEventEmitter scheduler)
    {
        this.tokenStore = tokenStore;
        this.keyStore = keyStore;
        this.signalStore = signalStore;
        this.clockSource = clockSource;
        this.scheduler = scheduler;
    }

    public final void dispatch(AdLoadingContext loadingContext) {
        AdEventDispatcher dispatchHelper = AdLoadingContext.getDispatcher(loadingContext);
        AdClickEmitter tokenStore = this.tokenStore;
        AdOverlayHandler signalStore = this.signalStore;
        AdMetadataHandler clockSource = this.clockSource;
        AppEventEmitter scheduler = this.scheduler;
        AdLifecycleEmitter keyStore = this.keyStore;
        // Arguments go click, overlay, metadata and app-event handlers, then the lifecycle emitter
        // wrapped by ListenerCallback.of. This differs from the constructor order.
        AdEventDispatcher.register(dispatchHelper, tokenStore, signalStore, clockSource, scheduler, ListenerCallback.of(keyStore));
    }

}
