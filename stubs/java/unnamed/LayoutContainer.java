// Stand-in for constraintlayout core ConstraintWidgetContainer (its two runs) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class LayoutContainer {
    public HorizontalRun horizontalRun;
    public VerticalRun verticalRun;
}
