package unnamed;

/** Stand-in for a request source of an unidentified library that is not served here. */
public interface RequestSource {
}
