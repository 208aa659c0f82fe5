// Stand-in for constraintlayout core analyzer HorizontalWidgetRun (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class HorizontalRun extends LayoutRun {
}
