// Stand-in for Tink KeyTypeManager.PrimitiveFactory (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.security.GeneralSecurityException;

public abstract class PrimitiveFactory {
    public final Class primitiveClass;

    public PrimitiveFactory(Class primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    public Object createPrimitive(Object key) throws GeneralSecurityException {
        return toPrimitive(key);
    }

    /**
     * Always throws here, whereas in Tink each factory subclass supplies its own
     * primitive-building method.
     */
    public Object toPrimitive(Object key) throws GeneralSecurityException {
        throw new GeneralSecurityException("no primitive for " + primitiveClass);
    }
}
