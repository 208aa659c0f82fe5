/*
 * Holds one SharedValue created at class load; getInstance always returns that same object.
 */
package unnamed;

public final class SharedInstance {

    public static final SharedValue instance = new SharedValue();

    public static SharedValue getInstance() {
        return instance;
    }
}
