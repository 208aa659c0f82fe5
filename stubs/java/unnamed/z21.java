// Stand-in for play-services-basement common.internal.Preconditions.checkNotNull (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class z21 {
    public static <T> T k(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
