package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the Google Mobile Ads SDK's internal executors; no ads SDK is served here. DEFAULT runs each task in place. */
public final class ValueFactory {
    public static final Executor DEFAULT = Runnable::run;
}
