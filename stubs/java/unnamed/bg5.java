// Stand-in for play-services-measurement internal.measurement.zzmj (feature switch) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class bg5 {
    public static boolean a() {
        // Always false; the library reads this switch from its flags.
        return false;
    }
}
