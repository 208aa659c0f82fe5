// Stand-in for ExoPlayer MediaClock (obfuscated) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface jq4 {
    long g();

    rj4 r();

    rj4 v(rj4 playbackParameters);
}
