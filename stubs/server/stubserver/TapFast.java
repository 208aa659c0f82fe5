// Stands in for the game server's Tap Fast race (state 203): a countdown ({gameRequest:3, fillWith:3, 2, 1, then 0
// for go}), then every tap ({gameRequest:1, fillWith:1}) brings the player a step closer to the finish; taps before
// the go or after the end count for nothing. After each tap every player gets its own progress and the leader's
// ({gameRequest:2, progresses:{myValue, mvpValue, mvpPosition}, PlayerNameTextView:{me, mvp}}, in percent); the
// first to reach the finish wins ({gameRequest:4, winner}). Bots tap at a steady pace.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class TapFast implements Rules {

    static final int SEATS = 4, TAPS = 30, COUNTDOWN = 3;
    static final long SECOND = 1000, BOT_TAP = 450, END_DELAY = 1500;

    static final class State {
        final int[] taps = new int[SEATS];
        boolean open;
    }

    final Random random = new Random();
    final Map<Match, State> states = new ConcurrentHashMap<>();

    @Override
    public int state() {
        return 203;
    }

    @Override
    public int seats() {
        return SEATS;
    }

    @Override
    public void session(Match m, JsonObject session) {
        states.put(m, new State());
    }

    @Override
    public void start(Match m) {
        State s = states.get(m);
        for (int left = COUNTDOWN; left >= 0; left--) {
            int seconds = left;
            m.later((COUNTDOWN - left) * SECOND, () -> {
                JsonObject msg = new JsonObject();
                msg.addProperty("gameRequest", 3);
                msg.addProperty("fillWith", seconds);
                m.broadcast(msg);
                if (seconds > 0) return;
                s.open = true;
                for (int seat = 0; seat < SEATS; seat++)
                    if (m.isBot(seat)) botTap(m, s, seat);
            });
        }
    }

    @Override
    public void onFrame(Match m, int seat, JsonObject frame) {
        if (Api.intField(frame, "gameRequest") != 1 || Api.intField(frame, "fillWith") != 1) return;
        tap(m, states.get(m), seat);
    }

    void botTap(Match m, State s, int seat) {
        m.later(BOT_TAP + random.nextInt(100), () -> {
            if (s.open) {
                tap(m, s, seat);
                botTap(m, s, seat);
            }
        });
    }

    void tap(Match m, State s, int seat) {
        if (s == null || !s.open) return;
        s.taps[seat]++;
        int leader = 0;
        for (int other = 1; other < SEATS; other++)
            if (s.taps[other] > s.taps[leader]) leader = other;
        for (int own = 0; own < SEATS; own++) {
            if (m.isBot(own)) continue;
            JsonObject progresses = new JsonObject();
            progresses.addProperty("myValue", s.taps[own] * 100 / TAPS);
            progresses.addProperty("mvpValue", s.taps[leader] * 100 / TAPS);
            progresses.addProperty("mvpPosition", leader);
            JsonObject names = new JsonObject();
            names.addProperty("me", m.playerName(own));
            names.addProperty("mvp", m.playerName(leader));
            JsonObject msg = new JsonObject();
            msg.addProperty("gameRequest", 2);
            msg.add("progresses", progresses);
            msg.add("PlayerNameTextView", names);
            m.send(own, msg);
        }
        if (s.taps[seat] < TAPS) return;
        s.open = false;
        states.remove(m);
        JsonObject end = new JsonObject();
        end.addProperty("gameRequest", 4);
        end.addProperty("winner", seat);
        m.broadcast(end);
        m.later(END_DELAY, () -> m.finish(seat));
    }
}
