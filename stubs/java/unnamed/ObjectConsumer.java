package unnamed;

/** Stand-in for an object consumer of an unidentified library that is not served here. */
public interface ObjectConsumer {
    void accept(Object o);
}
