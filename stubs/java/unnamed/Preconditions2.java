// Stand-in for Gson internal.$Gson$Preconditions (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class Preconditions2 {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
