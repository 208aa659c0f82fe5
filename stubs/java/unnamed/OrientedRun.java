// Stand-in for constraintlayout core analyzer HelperReferences/barrier run (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class OrientedRun extends LayoutRun {
    public int orientation;
}
