/*
 * Immutable holder pairing a property handle with its config, an optional serialized type id, an
 * optional value writer and a static-type flag; the `with` methods return modified copies rather
 * than mutating.
 */
package unnamed;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.SerializedString;

public final class PropertyBinding {
    public final PropertyHandle<?> property;
    public final SerializableString typeSerializer;

    public final ValueWriter<Object> valueSerializer;

    public final BindingConfig config;

    public final boolean useStaticType;

    public PropertyBinding(BindingConfig cfg, SerializableString ts, PropertyHandle<?> prop,
                           ValueWriter<?> serializer, boolean useStatic) {
        config = cfg;
        typeSerializer = ts;
        property = prop;
        // Unchecked cast so a writer of any value type can be stored and called with plain Object
        // values.
        valueSerializer = (ValueWriter<Object>) serializer;
        useStaticType = useStatic;
    }


    public static PropertyBinding create(BindingConfig cfg, TypeName fullType, PropertyHandle<?> property, boolean useStaticType) {
        // A null type, or a type whose id is null, leaves typeSerializer null; the value writer
        // always starts null here.
        String id = (fullType == null) ? null : fullType.getId();
        SerializedString transformer = (id == null) ? null : new SerializedString(id);
        return new PropertyBinding(cfg, transformer, property, null, useStaticType);
    }

    public PropertyBinding withUseStaticType(boolean v) {
        // Returns this same instance when the flag is unchanged, avoiding an allocation.
        return v == useStaticType ? this : new PropertyBinding(config,
                typeSerializer, property, valueSerializer, v);
    }

    public PropertyBinding withValueSerializer(ValueWriter<?> ser) {
        // Always allocates, even when ser is the writer already held.
        return new PropertyBinding(config, typeSerializer, property, ser, useStaticType);
    }
}
