package unnamed;

/** Stand-in for the dagger module StringProvider is made with; the library is not served here. */
public interface SettingsModule {
}
