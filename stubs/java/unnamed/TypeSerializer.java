// Stand-in for Gson TypeAdapter (as a factory result) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class TypeSerializer<T> {
}
