package unnamed;

import java.util.Collection;
import java.util.HashSet;

/** Stand-in for an obfuscated registration owner of the Google Mobile Ads SDK; no ads SDK is served here. */
public final class or1 {
    private static final Collection<a04> REGISTRATIONS = new HashSet<>();

    public static Collection<a04> q() {
        return REGISTRATIONS;
    }
}
