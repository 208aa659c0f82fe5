// Stand-in for jackson-databind jsontype.TypeSerializer (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

/**
 * Empty; Jackson's TypeSerializer declares abstract methods that write type ids.
 */
public abstract class qn0 {
}
