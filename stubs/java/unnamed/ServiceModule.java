package unnamed;

/** Stand-in for the dagger module that provides a ProvidedService; the library is not served here. */
public final class ServiceModule {
    public static ProvidedService provideService() {
        return new ProvidedService();
    }
}
