// Stand-in for ExoPlayer C.msToUs (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class aj4 {
    public static long b(long timeMs) {
        return timeMs == Long.MIN_VALUE + 1 || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }
}
