package unnamed;

/** Stand-in for the analytics gateway of an unidentified event-bus library that is not served here. */
public interface AnalyticsGateway {
    TimeSource getTimeSource();
}
