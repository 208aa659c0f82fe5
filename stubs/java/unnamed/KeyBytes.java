// Stand-in for protobuf ByteString as Tink key values use it (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class KeyBytes {
    public final byte[] bytes;

    public KeyBytes(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
