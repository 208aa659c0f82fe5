// Stands in for the game server's Word Eater rules (state 703, page WordEaterFragment): two seats race through the
// same list of words (session field words). Each seat gets {gameRequest:2, wordIndex} for its current word and
// sends the letters it taps, one frame each, {gameRequest:1, tappedChar}. The right next letter counts; a wrong
// one sends {gameRequest:4} and the word starts over. A finished word sends every seat {gameRequest:3,
// progresses:{myValue, mvpValue, mvpPosition}} (words done in per cent: its own, and the best other seat's) and the
// seat its next word; the first seat through the list wins. A bot taps the right letter every BOT_MILLIS.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WordEater implements Rules {

    static final String[] WORDS = {"کتاب", "سیب", "دریا"};
    static final long BOT_MILLIS = 1500, END_MILLIS = 1500;

    static final class Race {
        /** Words each seat has finished, and letters typed of its current word. */
        final int[] done, typed;

        Race(int seats) {
            done = new int[seats];
            typed = new int[seats];
        }
    }

    final Map<Match, Race> races = new ConcurrentHashMap<>();

    @Override
    public int state() {
        return 703;
    }

    @Override
    public int seats() {
        return 2;
    }

    @Override
    public void session(Match m, JsonObject session) {
        JsonArray words = new JsonArray();
        for (String word : WORDS) words.add(word);
        session.add("words", words);
    }

    @Override
    public void start(Match m) {
        Race race = new Race(m.seats());
        races.put(m, race);
        for (int seat = 0; seat < m.seats(); seat++) {
            if (m.isBot(seat)) botTap(m, race, seat);
            else sendWord(m, race, seat);
        }
    }

    @Override
    public void onFrame(Match m, int seat, JsonObject frame) {
        Race race = races.get(m);
        String letter = Api.stringField(frame, "tappedChar");
        if (race == null || Api.intField(frame, "gameRequest") != 1 || letter == null || letter.isEmpty()) return;
        tap(m, race, seat, letter.charAt(0));
    }

    void sendWord(Match m, Race race, int seat) {
        JsonObject word = new JsonObject();
        word.addProperty("gameRequest", 2);
        word.addProperty("wordIndex", race.done[seat]);
        m.send(seat, word);
    }

    void botTap(Match m, Race race, int seat) {
        m.later(BOT_MILLIS, () -> {
            if (races.get(m) != race) return;
            tap(m, race, seat, WORDS[race.done[seat]].charAt(race.typed[seat]));
            botTap(m, race, seat);
        });
    }

    void tap(Match m, Race race, int seat, char letter) {
        String word = WORDS[race.done[seat]];
        if (letter != word.charAt(race.typed[seat])) {
            race.typed[seat] = 0;
            JsonObject wrong = new JsonObject();
            wrong.addProperty("gameRequest", 4);
            m.send(seat, wrong);
            return;
        }
        if (++race.typed[seat] < word.length()) return;
        race.typed[seat] = 0;
        race.done[seat]++;
        sendProgress(m, race);
        if (race.done[seat] == WORDS.length) {
            races.remove(m);
            m.later(END_MILLIS, () -> m.finish(seat));
        } else {
            sendWord(m, race, seat);
        }
    }

    void sendProgress(Match m, Race race) {
        for (int seat = 0; seat < m.seats(); seat++) {
            int mvp = -1;
            for (int other = 0; other < m.seats(); other++)
                if (other != seat && (mvp < 0 || race.done[other] > race.done[mvp])) mvp = other;
            JsonObject progresses = new JsonObject();
            progresses.addProperty("myValue", race.done[seat] * 100 / WORDS.length);
            progresses.addProperty("mvpValue", race.done[mvp] * 100 / WORDS.length);
            progresses.addProperty("mvpPosition", mvp);
            JsonObject progress = new JsonObject();
            progress.addProperty("gameRequest", 3);
            progress.add("progresses", progresses);
            m.send(seat, progress);
        }
    }
}
