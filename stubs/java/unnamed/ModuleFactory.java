package unnamed;

/** Stand-in for the dagger module that provides a ServiceHolder; the library is not served here. */
public interface ModuleFactory {
    ServiceHolder provideServiceHolder();
}
