// Stand-in for protobuf ByteString.ByteArrayCopier (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface ByteCopierInterface {
    byte[] copyRange(byte[] bytes, int offset, int len);
}
