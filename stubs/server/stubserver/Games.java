// Stands in for the game server's list of games played over the TCP socket: one Match.register line per game
// (the game id the home page lists and the app joins with, and its Rules).
package stubserver;

final class Games {

    private Games() {
    }

    static void registerAll() {
        Match.register("dots-and-boxes", new DotsAndBoxes());
        Match.register("connect-four", new ConnectFour());
        Match.register("word-eater", new WordEater());
        Match.register("tap_fast", new TapFast());
        Match.register("mensch", new Mensch());
        Match.register("horse_race", new HorseRace());
        Match.register("quiz_wars", new QuizWars());
    }
}
