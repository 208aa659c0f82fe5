package unnamed;

/** Stand-in for the module the copied dagger factories read a value or an event source from; the library is not served here. */
public interface ValueSource {
    EventSource provide();

    String getValue();
}
