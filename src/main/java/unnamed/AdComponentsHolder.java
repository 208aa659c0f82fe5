/*
 * Holds five ad event components and, on dispatch, hands them together to the dispatcher taken
 * from a loading context, so one set of listeners serves that load. Construction only stores the
 * references, and dispatch only reads them, so it can be called for several contexts.
 */
package unnamed;

public final class AdComponentsHolder {

    public final AdClickEmitter clickEmitter;
    public final AdLifecycleEmitter lifecycleEmitter;
    public final AdOverlayHandler overlayHandler;
    public final AdMetadataHandler metadataHandler;
    public final AppEventEmitter appEventEmitter;

    public AdComponentsHolder(AdClickEmitter clickEmitter,
                              AdLifecycleEmitter lifecycleEmitter,
                              AdOverlayHandler overlayHandler,
                              AdMetadataHandler metadataHandler,
                              AppEventEmitter appEventEmitter)
    {
        this.clickEmitter = clickEmitter;
        this.lifecycleEmitter = lifecycleEmitter;
        this.overlayHandler = overlayHandler;
        this.metadataHandler = metadataHandler;
        this.appEventEmitter = appEventEmitter;
    }

    /**
     * The lifecycle emitter is wrapped by ListenerCallback.of before registration, while the other
     * four components are passed as they are.
     */
    public final void dispatch(AdLoadingContext loadingContext) {
        AdEventDispatcher dispatcher = AdLoadingContext.getDispatcher(loadingContext);
        AdEventDispatcher.register(dispatcher, clickEmitter, overlayHandler, metadataHandler, appEventEmitter, ListenerCallback.of(lifecycleEmitter));
    }

}
