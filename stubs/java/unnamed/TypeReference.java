// Stand-in for Gson reflect.TypeToken (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class TypeReference<T> {
    public final Class<? super T> rawType;

    public TypeReference(Class<? super T> rawType) {
        this.rawType = rawType;
    }

    public Class<? super T> getRawType() {
        return rawType;
    }
}
