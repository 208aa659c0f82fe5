package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for an obfuscated result holder of the Google Mobile Ads SDK; no ads SDK is served here. */
public final class yx1 {
    public final AtomicInteger state = new AtomicInteger();

    public static AtomicInteger c(yx1 owner) {
        return owner.state;
    }
}
