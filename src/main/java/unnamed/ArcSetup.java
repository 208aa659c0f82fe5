/*
 * Holds an empty set-up step; calling apply changes nothing.
 */
package unnamed;

/**
 * Set up before the dots-and-boxes timer arcs are coloured. The arcs need nothing from it: ArcView draws with the
 * colour the page gives it.
 */
public class ArcSetup {
    public void apply() {
    }
}
