// Stand-in for Tink PrimitiveFactory (key to primitive) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface Transformer {
    Object toPrimitive(Object proto);
}
