/*
 * Wires an analytics gateway to one event bus. The constructor builds a TimedEventSender over the
 * bus using the gateway's time source, and dispatch publishes straight to the bus. The dispatcher,
 * recorder, sink and channel getters all return that same bus object under different interfaces.
 * createRequest pairs the gateway with the bus's current snapshot.
 */
package unnamed;

public final class AnalyticsHub {
    public final AnalyticsGateway gateway;
    public final EventSender sender;
    public final AnalyticsEventBus eventBus = new AnalyticsEventBus();
    public AnalyticsHub(AnalyticsGateway gateway) {
        this.gateway = gateway;
        TimeSource clock = gateway.getTimeSource();
        sender = new TimedEventSender(eventBus, clock);
    }

    public final AnalyticsRequest createRequest() {
        return new AnalyticsRequest(gateway, eventBus.snapshot());
    }

    public final AnalyticsEventBus getEventBus() {
        return eventBus;
    }

    public final EventDispatcher getDispatcher() {
        return eventBus;
    }

    public final EventRecorder getRecorder() {
        return eventBus;
    }

    public final EventSender getSender() {
        return sender;
    }

    public final EventSink getSink() {
        return eventBus;
    }

    public final EventChannel getChannel() {
        return eventBus;
    }

    public final void dispatch(AnalyticsEvent event) {
        eventBus.publish(event);
    }
}
