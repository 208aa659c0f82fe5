/*
 * Stateless singleton Transformer that casts its input to ProtoRecord and hands it to
 * PrimitiveConverter.convert; input of any other type fails the cast.
 */
package unnamed;

public final class ProtoPrimitiveFactory implements Transformer {
    public static final ProtoPrimitiveFactory INSTANCE = new ProtoPrimitiveFactory();

    public static Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object toPrimitive(Object proto) {
        ProtoRecord record = (ProtoRecord) proto;
        return PrimitiveConverter.convert(record);
    }
}
