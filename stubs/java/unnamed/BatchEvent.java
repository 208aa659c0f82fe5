// Stand-in for transport-runtime EventInternal (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface BatchEvent {
}
