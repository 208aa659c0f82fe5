// Stand-in for Tink key-to-primitive conversion (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class PrimitiveConverter {
    public static Object convert(ProtoRecord record) {
        // Returns the record unchanged, whereas Tink builds a primitive object from the key.
        return record;
    }
}
