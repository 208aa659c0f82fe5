package unnamed;

/** Stand-in for result metadata of an unidentified library that is not served here. */
public interface ResultMetadata {
}
