package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the event bus of an unidentified library that is not served here: it keeps the published events in order. */
public final class AnalyticsEventBus implements EventDispatcher, EventRecorder, EventSink, EventChannel {
    private final List<AnalyticsEvent> events = new ArrayList<>();

    public synchronized void publish(AnalyticsEvent event) {
        events.add(event);
    }

    public synchronized List<AnalyticsEvent> snapshot() {
        return new ArrayList<>(events);
    }
}
