package unnamed;

/** Stand-in for the event sender of an unidentified event-bus library that is not served here. */
public interface EventSender {
}
