/*
 * Empty generic type that pairs a ContainingMessage subtype with a value type and declares no
 * members.
 */
package unnamed;

public class ib5<ContainingType extends ContainingMessage, Type> {
}
