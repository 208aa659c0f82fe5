package unnamed;

/** Stand-in for a request-builder registrant of an unidentified library that is not served here. */
public interface Registrant {
    void register(RequestMessage.Builder builder);
}
