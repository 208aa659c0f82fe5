// Stand-in for Guava ImmutableMap (the get it uses) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class px3<K, V> {
    public abstract V get(Object key);
}
