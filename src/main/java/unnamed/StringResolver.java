/*
 * Declares a string lookup by key and keyboard name, with three shared resolver instances built
 * from separate strategy subclasses.
 */
package unnamed;

public abstract class StringResolver {
    public static final StringResolver primary = new PrimaryStrategy();
    public static final StringResolver secondary = new SecondaryStrategy();
    public static final StringResolver tertiary = new TertiaryStrategy();

    public abstract String resolve(String key, String keyboardName);

}
