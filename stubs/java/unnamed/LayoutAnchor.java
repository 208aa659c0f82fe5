// Stand-in for constraintlayout core analyzer DependencyNode (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LayoutAnchor implements AnchorDependency {
    public List<LayoutAnchor> targets = new ArrayList<>();
    public List<AnchorDependency> dependencies = new ArrayList<>();
    public int margin;
    public LayoutRun run;
}
