package unnamed;

/** Stand-in for the first StringResolver strategy of an unidentified library that is not served here: the key is kept as it is. */
public final class PrimaryStrategy extends StringResolver {
    @Override
    public String resolve(String key, String keyboardName) {
        return key;
    }
}
