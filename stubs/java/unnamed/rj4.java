// Stand-in for ExoPlayer PlaybackParameters (obfuscated) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public final class rj4 {
    public static final rj4 d = new rj4(1.0f);

    public final float a;

    public rj4(float speed) {
        this.a = speed;
    }

    // getMediaTimeUsForPlayoutTimeMs
    public long a(long timeMs) {
        return (long) (timeMs * 1000L * a);
    }
}
