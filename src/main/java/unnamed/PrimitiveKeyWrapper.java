/*
 * Turns a KeyProto into a KeyHandle built from the key value's bytes. The constructor only passes
 * the primitive class up to PrimitiveFactory, and any other object type fails the cast.
 */
package unnamed;

import java.security.InvalidKeyException;

public final class PrimitiveKeyWrapper extends PrimitiveFactory {
    public PrimitiveKeyWrapper(Class primitiveClass) {
        super(primitiveClass);
    }

    @Override
    public final Object toPrimitive(Object object) throws InvalidKeyException {
        KeyProto proto = (KeyProto) object;
        return new KeyHandle(proto.getKeyValue().toByteArray());
    }
}
