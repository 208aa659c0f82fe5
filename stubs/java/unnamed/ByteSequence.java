// Stand-in for protobuf ByteString (size and byteAt) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
