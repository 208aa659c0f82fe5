/*
 * Holds a single eagerly created SingletonValue, returned by every getInstance call.
 */
package unnamed;

public final class SingletonHolder
{
    public static final SingletonValue INSTANCE = new SingletonValue();

    public static SingletonValue getInstance()
    {
        return INSTANCE;
    }
}
