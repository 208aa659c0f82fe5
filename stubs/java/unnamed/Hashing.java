// Stand-in for Guava collect.Hashing (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class Hashing {
    public static int smear(int hashCode) {
        return (int) (0x1b873593 * Integer.rotateLeft((int) (hashCode * 0xcc9e2d51L), 15));
    }
}
