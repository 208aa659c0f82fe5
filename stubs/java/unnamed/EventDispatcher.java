package unnamed;

/** Stand-in for the event dispatcher role of an unidentified event-bus library that is not served here. */
public interface EventDispatcher {
}
