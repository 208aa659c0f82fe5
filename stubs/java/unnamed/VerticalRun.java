// Stand-in for constraintlayout core analyzer VerticalWidgetRun (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

/**
 * Abstract and empty; ConstraintLayout's VerticalWidgetRun is a concrete class.
 */
public abstract class VerticalRun extends LayoutRun {
}
