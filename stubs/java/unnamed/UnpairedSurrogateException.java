// Stand-in for measurement-shaded protobuf Utf8.UnpairedSurrogateException (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
