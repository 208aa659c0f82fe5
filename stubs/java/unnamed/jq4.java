// Stand-in for ExoPlayer MediaClock (obfuscated; its setter returns the parameters, as the served 2.19 one does not) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.exoplayer2.PlaybackParameters;

public interface jq4 {
    long g();

    PlaybackParameters r();

    PlaybackParameters v(PlaybackParameters playbackParameters);
}
