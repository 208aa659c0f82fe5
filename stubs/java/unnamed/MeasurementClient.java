// Stand-in for play-services-measurement-sdk-api internal.measurement.zzag and its zza task (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import android.os.Bundle;

public abstract class MeasurementClient {
    public abstract EventLogger logger();

    public static EventLogger getLogger(MeasurementClient client) {
        return client.logger();
    }

    public interface EventLogger {
        void logEvent(String origin, String name, Bundle params, boolean notifyListeners, boolean isPublic, long timestamp);
    }

    public abstract class Task implements Runnable {
        public final long timestamp = System.currentTimeMillis();

        public abstract void execute();

        @Override
        public void run() {
            execute();
        }
    }
}
