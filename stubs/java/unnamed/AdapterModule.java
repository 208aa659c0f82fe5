package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the Google Mobile Ads SDK's internal adapter module; no ads SDK is served here. */
public interface AdapterModule {
    Executor getExecutor();

    static Executor getExecutor(AdapterModule module) {
        return module.getExecutor();
    }
}
