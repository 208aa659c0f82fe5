// Stand-in for constraintlayout core analyzer Dependency (marker) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface AnchorDependency {
}
