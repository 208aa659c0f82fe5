package unnamed;

/** Stand-in for the timed event sender of an unidentified event-bus library that is not served here. */
public final class TimedEventSender implements EventSender {
    public final AnalyticsEventBus bus;
    public final TimeSource clock;

    public TimedEventSender(AnalyticsEventBus bus, TimeSource clock) {
        this.bus = bus;
        this.clock = clock;
    }
}
