package unnamed;

/** Stand-in for a dagger module type of the copied factories; the library is not served here. */
public interface HostModule {
}
