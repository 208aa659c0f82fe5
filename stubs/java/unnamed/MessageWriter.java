// Stand-in for measurement-shaded protobuf Writer (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface MessageWriter {
}
