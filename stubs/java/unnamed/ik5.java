// Stand-in for play-services-measurement internal.zzad (consent settings) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class ik5 {
    public final boolean analyticsStorageGranted;

    public ik5(boolean analyticsStorageGranted) {
        this.analyticsStorageGranted = analyticsStorageGranted;
    }

    public static ik5 b(String settings) {
        return new ik5(settings == null || !settings.contains("G100"));
    }

    public boolean q() {
        return analyticsStorageGranted;
    }
}
