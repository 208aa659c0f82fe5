// Stand-in for measurement-shaded protobuf Android platform check (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class Platform {
    public static boolean isRestricted() {
        return false;
    }
}
