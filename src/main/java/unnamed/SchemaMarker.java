/*
 * Marker subtype of TypedMarker that adds no members of its own.
 */
package unnamed;

public interface SchemaMarker<V> extends TypedMarker<V> {}
