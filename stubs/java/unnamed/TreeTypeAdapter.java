// Stand-in for Gson internal.bind.TreeTypeAdapter.newFactoryWithMatchRawType (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class TreeTypeAdapter<T> extends TypeSerializer<T> {
    public final Object typeAdapter;

    public TreeTypeAdapter(Object typeAdapter) {
        this.typeAdapter = typeAdapter;
    }

    public static SchemaFactory f(Class<?> type, Object typeAdapter) {
        return TypeAdapters.d(type, new TreeTypeAdapter<Object>(typeAdapter));
    }
}
