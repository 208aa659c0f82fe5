package unnamed;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's internal ad web view as seen by its web-view client; no ads SDK is served here. */
public interface ViewHost {
    Context getContext();

    MraidController getMraidController();

    SizeConfig getSizeConfig();

    boolean isExpanded();

    VersionInfo getVersionInfo();

    void destroy();

    interface MraidController {
        void onMraidRequested();
    }

    interface SizeConfig {
        boolean isFullScreen();
    }

    final class VersionInfo {
        public final String version;

        public VersionInfo(String version) {
            this.version = version;
        }
    }
}
