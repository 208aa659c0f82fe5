// Stand-in for protobuf TextFormatEscaper ByteString adapter (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class ByteBlockAccessor implements ByteAccessor {
    public final ByteBlock bytes;

    public ByteBlockAccessor(ByteBlock bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.size();
    }

    @Override
    public byte byteAt(int index) {
        return bytes.byteAt(index);
    }
}
