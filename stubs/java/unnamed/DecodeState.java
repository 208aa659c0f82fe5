// Stand-in for measurement-shaded protobuf ArrayDecoders.Registers (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class DecodeState {
}
