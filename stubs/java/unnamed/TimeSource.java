package unnamed;

/** Stand-in for the time source of an unidentified event-bus library that is not served here. */
public interface TimeSource {
}
