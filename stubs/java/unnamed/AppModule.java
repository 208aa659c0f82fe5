package unnamed;

/** Stand-in for the dagger module that provides a ProvidedObject; the library is not served here. */
public interface AppModule {
    ProvidedObject provideObject();
}
