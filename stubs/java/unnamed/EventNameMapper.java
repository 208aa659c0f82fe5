// Stand-in for firebase-measurement-connector internal.zzc.zzb (event name mapping) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class EventNameMapper {
    public static String mapEventName(String name) {
        return name;
    }
}
