// Stands in for one game's rules on the game server: a match (Match) calls these on its own thread, one call at a
// time. Each game registers its rules in Games.registerAll.
package stubserver;

import com.google.gson.JsonObject;

interface Rules {

    /** The game's state code, which makes the app open the game's page (3, 103, 203, 303, 403, 503, 703). */
    int state();

    /** Players per match; seats no human takes are played by bots. */
    int seats();

    /** Adds the game's fields (words, questions, boardSize, ...) to the session packet every seat gets. */
    void session(Match m, JsonObject session);

    /** Every human seat has sent {gameRequest:101}: sends the opening messages. */
    void start(Match m);

    /** A frame from a human seat after the start. */
    void onFrame(Match m, int seat, JsonObject frame);
}
