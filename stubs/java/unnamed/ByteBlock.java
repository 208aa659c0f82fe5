// Stand-in for protobuf ByteString as TextFormatEscaper reads it (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface ByteBlock extends ByteSequence {
}
