package unnamed;

/** Stand-in for a result reason of an unidentified library that is not served here. */
public interface ResultReason {
}
