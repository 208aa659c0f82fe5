// Stand-in for measurement-shaded protobuf Utf8.UnsafeProcessor (here the safe one) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class UnsafeUtf8Processor extends SafeUtf8Processor {
}
