// Stand-in for jackson-annotations ObjectIdGenerator (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class PropertyHandle<T> {
}
