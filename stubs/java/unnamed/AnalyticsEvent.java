package unnamed;

/** Stand-in for the event type of an unidentified event-bus library that is not served here. */
public interface AnalyticsEvent {
}
