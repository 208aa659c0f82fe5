// Stand-in for protobuf ByteString (the two reads LazyStringArrayList makes) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface EncodedString {
    String asString();

    boolean isValidUtf8();
}
