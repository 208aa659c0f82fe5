// Stand-in for constraintlayout core analyzer WidgetRun (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public abstract class LayoutRun {
    public LayoutAnchor start = new LayoutAnchor();
    public LayoutAnchor end = new LayoutAnchor();
    public Widget widget;

    public abstract long getSize();

    // Stands in for ConstraintWidget: only the bias is read.
    public static class Widget {
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;

        public float getBias(int orientation) {
            // Other orientations read the vertical bias, whereas ConstraintWidget returns -1 for
            // them.
            return orientation == 0 ? horizontalBias : verticalBias;
        }
    }
}
