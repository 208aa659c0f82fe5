// Stand-in for play-services-measurement internal.zzg (app data) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class hp5 {
    public String appInstanceId;

    public String x() {
        return appInstanceId;
    }
}
