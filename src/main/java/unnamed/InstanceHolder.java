/*
 * Holds one eagerly created SharedComponent returned to every caller.
 */
package unnamed;

public final class InstanceHolder
{
    public static final SharedComponent INSTANCE = new SharedComponent();

    public static SharedComponent getInstance()
    {
        return INSTANCE;
    }

}
