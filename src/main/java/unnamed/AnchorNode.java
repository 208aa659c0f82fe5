/*
 * Estimates the length a layout run needs along one orientation by walking the anchor graph.
 * computeSlack keeps only runs that act along that orientation and checks whether the run's start
 * and end anchors target the container's start and end. It then combines the run's size and
 * margins with the reaches found by computeMaxRight and computeMinLeft, which recursively follow
 * anchor dependencies into other runs.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Dependency graph node for a layout run; computes the space the run needs along one orientation.
 */
public
class AnchorNode {
    public static int instanceCount = 0;
    public LayoutRun element = null;
    public ArrayList<LayoutRun> successors = new ArrayList<>();
    public boolean resolved;

    /**
     * Creates a new dependency node in the graph.
     *
     * @param element the new dependencies anchor to add to the graph
     */
    public AnchorNode(LayoutRun element, int dimension) {
        AnchorNode.instanceCount++;
        this.element = element;
    }

    /**
     * Adds a future dependency from that node to another node
     *
     * @param element another anchor on which the current anchor depends
     */
    public void addSuccessor(LayoutRun element) {
        this.successors.add(element);
    }

    /**
     * Returns 0 for a run that does not act along orientation: an OrientedRun must match it
     * exactly, and any other run must be a HorizontalRun for 0 or a VerticalRun for any other
     * value.
     */
    public long computeSlack(LayoutContainer layout, int orientation) {
        if (this.element instanceof OrientedRun) {
            OrientedRun barrier = (OrientedRun) this.element;
            if (barrier.orientation != orientation) {
                return 0;
            }
        } else {
            if (orientation == 0) {
                if (!(this.element instanceof HorizontalRun)) return 0;
            } else {
                if (!(this.element instanceof VerticalRun)) return 0;
            }
        }

        LayoutAnchor begin = ((orientation == 0) ? layout.horizontalRun : layout.verticalRun).start;
        LayoutAnchor end = ((orientation == 0) ? layout.horizontalRun : layout.verticalRun).end;

        boolean flag1 = this.element.start.targets.contains(begin);
        boolean flag2 = this.element.end.targets.contains(end);

        long size = this.element.getSize();

        // When both ends connect to the container, the extra space on each side is split by the
        // widget bias. For example, extraLeft 10, extraRight 10 and bias 0.5 give denominator 40,
        // and then left 20 and right 20 after rounding by adding 0.5. Bias 0 leaves denominator 0,
        // so left and right are both 0.
        if (flag1 && flag2) {
            long maxLeft = this.computeMaxRight(this.element.start, 0);
            long minRight = this.computeMinLeft(this.element.end, 0);
            long extraLeft = maxLeft - size;
            if (extraLeft >= -this.element.end.margin) {
                extraLeft += this.element.end.margin;
            }
            long extraRight = -minRight - size;
            extraRight -= this.element.start.margin;
            if (extraRight >= this.element.start.margin) {
                extraRight -= this.element.start.margin;
            }
            float variable_bias = this.element.widget.getBias(orientation);
            float denominator = 0.0f;
            if (variable_bias > 0.0f) {
                denominator = (long) (extraRight / variable_bias + extraLeft / (1.0f - variable_bias));
            }
            long left = (long) (denominator * variable_bias + 0.5f);
            long right = (long) (denominator * (1.0f - variable_bias) + 0.5f);
            return this.element.start.margin + left + size + right - this.element.end.margin;
        } else if (flag1) {
            return Math.max(this.computeMaxRight(this.element.start, this.element.start.margin),
                    this.element.start.margin + size);
        } else if (flag2) {
            return Math.max(-this.computeMinLeft(this.element.end, this.element.end.margin),
                    -this.element.end.margin + size);
        }
        return this.element.start.margin + this.element.getSize() - this.element.end.margin;
    }

    /**
     * Walks leftward and returns the smallest offset reached. Dependencies that belong to another
     * run are followed with their margin added, and an end anchor steps back over its run's size
     * to the run's start. A GroupRun owner returns offset unchanged.
     */
    public final long computeMinLeft(LayoutAnchor anchor, long offset) {
        long minLeft = offset;
        LayoutRun ownerA = anchor.run;
        if (ownerA instanceof GroupRun) {
            return minLeft;
        }
        int childrenCount = anchor.dependencies.size();
        for (int i = 0; i < childrenCount; i++) {
            AnchorDependency targetConnection = anchor.dependencies.get(i);
            if (targetConnection instanceof LayoutAnchor) {
                LayoutAnchor targetAnchor = (LayoutAnchor) targetConnection;
                LayoutRun ownerB = targetAnchor.run;
                if (ownerB != ownerA) {
                    minLeft = Math.min(minLeft, this.computeMinLeft(targetAnchor, offset + targetAnchor.margin));
                }
            }
        }

        // For example, offset 0 and size 50 put the start at -50, and a start margin of 8 adds a
        // candidate of -58.
        if (anchor == ownerA.end) {
            long left = offset - ownerA.getSize();
            minLeft = Math.min(minLeft, this.computeMinLeft(ownerA.start, left));
            minLeft = Math.min(minLeft, left - ownerA.start.margin);
        }
        return minLeft;
    }


    /**
     * Rightward mirror of computeMinLeft that returns the largest offset reached; a start anchor
     * steps forward over its run's size to the run's end.
     */
    public final long computeMaxRight(LayoutAnchor anchor, long offset) {
        long maxRight = offset;
        LayoutRun ownerA = anchor.run;
        if (ownerA instanceof GroupRun) {
            return maxRight;
        }
        int childrenCount = anchor.dependencies.size();
        for (int i = 0; i < childrenCount; i++) {
            AnchorDependency targetConnection = anchor.dependencies.get(i);
            if (targetConnection instanceof LayoutAnchor) {
                LayoutAnchor targetAnchor = (LayoutAnchor) targetConnection;
                LayoutRun ownerB = targetAnchor.run;
                if (ownerB != ownerA) {
                    maxRight = Math.max(maxRight, this.computeMaxRight(targetAnchor, offset + targetAnchor.margin));
                }
            }
        }

        if (anchor == ownerA.start) {
            long right = offset + ownerA.getSize();
            maxRight = Math.max(maxRight, this.computeMaxRight(ownerA.end, right));
            maxRight = Math.max(maxRight, right - ownerA.end.margin);
        }
        return maxRight;
    }
}
