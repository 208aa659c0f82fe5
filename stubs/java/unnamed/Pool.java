// Stand-in for constraintlayout core Pools.Pool (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface Pool<T> {
    T acquire();

    boolean release(T element);

    void releaseAll(T[] elements, int count);
}
