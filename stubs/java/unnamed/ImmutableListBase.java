// Stand-in for Guava ImmutableList (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.util.AbstractList;

public abstract class ImmutableListBase<E> extends AbstractList<E> {
    public abstract boolean isPartialView();
}
