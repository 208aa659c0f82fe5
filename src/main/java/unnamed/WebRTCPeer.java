/*
 * A no-op hook: onDestroy keeps no state, so it may be called any number of times.
 */
package unnamed;

/**
 * The peer-to-peer link of a web game's lobby. The app opens no peer connection of its own (lobby traffic goes
 * over the game connection), so closing it before a new lobby has nothing to release.
 */
public class WebRTCPeer {

    public static void onDestroy() {
    }
}
