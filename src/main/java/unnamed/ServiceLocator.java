/*
 * Holds seven services passed in once at construction as public final fields. Each static getter
 * takes a locator and returns one field as it is, with no null checks. A null locator therefore
 * throws NullPointerException, and a null service passed in comes back as null.
 */
package unnamed;

public final class ServiceLocator {

    public final ConfigStore configStore;

    public final UserStore userStore;

    public final NetworkClient networkClient;

    public final StorageClient storageClient;

    public final SessionManager sessionManager;

    public final AuthProvider authProvider;

    public final PreferenceStore preferences;

    /**
     * Arguments are stored in the given order without checks. All seven must be supplied together,
     * since there are no setters.
     */
    public ServiceLocator(ConfigStore configStore, UserStore userStore, NetworkClient networkClient, StorageClient storageClient, SessionManager sessionManager, AuthProvider authProvider, PreferenceStore preferences) {
        this.configStore = configStore;
        this.userStore = userStore;
        this.networkClient = networkClient;
        this.storageClient = storageClient;
        this.sessionManager = sessionManager;
        this.authProvider = authProvider;
        this.preferences = preferences;
    }

    public static ConfigStore getConfigStore(ServiceLocator locator) {
        return locator.configStore;
    }

    public static UserStore getUserStore(ServiceLocator locator) {
        return locator.userStore;
    }

    public static NetworkClient getNetworkClient(ServiceLocator locator) {
        return locator.networkClient;
    }

    public static StorageClient getStorageClient(ServiceLocator locator) {
        return locator.storageClient;
    }

    public static SessionManager getSessionManager(ServiceLocator locator) {
        return locator.sessionManager;
    }

    public static AuthProvider getAuthProvider(ServiceLocator locator) {
        return locator.authProvider;
    }

    public static PreferenceStore getPreferences(ServiceLocator locator) {
        return locator.preferences;
    }

}
