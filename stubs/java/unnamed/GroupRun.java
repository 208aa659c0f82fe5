// Stand-in for constraintlayout core analyzer ChainRun (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class GroupRun extends LayoutRun {
}
