// Stand-in for protobuf Internal.ProtobufList (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface Counter<T> {
}
