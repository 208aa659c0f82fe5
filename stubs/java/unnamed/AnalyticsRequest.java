package unnamed;

import java.util.List;

/** Stand-in for the request of an unidentified event-bus library that is not served here: a gateway and the events taken. */
public final class AnalyticsRequest {
    public final AnalyticsGateway gateway;
    public final List<AnalyticsEvent> events;

    public AnalyticsRequest(AnalyticsGateway gateway, List<AnalyticsEvent> events) {
        this.gateway = gateway;
        this.events = events;
    }
}
