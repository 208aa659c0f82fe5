// Stand-in for transport-runtime SQLiteEventStore.Function (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class CursorQueries {
    public interface Mapper {
        Object apply(Object input);
    }
}
