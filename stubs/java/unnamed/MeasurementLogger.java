// Stand-in for play-services-measurement internal.zzeq.zza (log value wrapper) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class MeasurementLogger {
    public static Object wrapValue(String value) {
        return value;
    }
}
