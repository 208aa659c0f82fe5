// Stand-in for measurement-shaded protobuf UnsafeUtil (no Unsafe access here) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class UnsafeSupport {
    /**
     * Both methods always return false here, whereas protobuf's UnsafeUtil reports true where
     * sun.misc.Unsafe is usable.
     */
    public static boolean hasArrayAccess() {
        return false;
    }

    public static boolean hasAddressAccess() {
        return false;
    }
}
