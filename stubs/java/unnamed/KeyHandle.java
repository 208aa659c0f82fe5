// Stand-in for Tink primitive built from raw key bytes (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class KeyHandle {
    public final byte[] key;

    public KeyHandle(byte[] key) {
        this.key = key.clone();
    }
}
