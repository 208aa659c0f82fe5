// Stand-in for Gson internal.bind.TypeAdapters.newFactory (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class TypeAdapters {
    public static SchemaFactory a(Class<?> type, TypeSerializer<?> adapter) {
        return d(type, adapter);
    }

    public static SchemaFactory d(Class<?> type, TypeSerializer<?> adapter) {
        return new SchemaFactory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> TypeSerializer<T> createSchema(com.google.gson.Gson config, TypeReference<T> typeRef) {
                return typeRef.getRawType() == type ? (TypeSerializer<T>) adapter : null;
            }
        };
    }
}
