// Stand-in for protobuf TextFormatEscaper.ByteSequence (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface ByteAccessor {
    int size();

    byte byteAt(int index);
}
