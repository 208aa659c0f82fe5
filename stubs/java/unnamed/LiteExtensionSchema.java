// Stand-in for protobuf ExtensionSchemaLite (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class LiteExtensionSchema extends ProtoExtensionSchema<Object> {
}
