// Stand-in for protobuf Internal.ProtobufList (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface CopyableList {
    CopyableList mutableCopyWithCapacity(int capacity);
}
