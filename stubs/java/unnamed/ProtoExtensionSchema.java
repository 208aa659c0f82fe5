// Stand-in for protobuf ExtensionSchema (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class ProtoExtensionSchema<T> {
}
