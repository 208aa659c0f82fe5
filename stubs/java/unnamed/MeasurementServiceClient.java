// Stand-in for play-services-measurement internal.zzir (service client) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class MeasurementServiceClient {
    public MeasurementService service;

    public static MeasurementService getService(MeasurementServiceClient client) {
        return client.service;
    }

    public static void markServiceUsed(MeasurementServiceClient client) {
    }

    public abstract Logger getLogger();

    // zzeq
    public interface Logger {
        Level error();
    }

    // zzes
    public interface Level {
        void log(String message, Object... args);
    }
}
