// Stand-in for jackson-databind JsonSerializer (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

/**
 * Empty; Jackson's JsonSerializer declares an abstract serialize method.
 */
public abstract class ValueWriter<T> {
}
