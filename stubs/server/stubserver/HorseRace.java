// Stands in for the game server's horse race quiz (state 403, the page "battle brains"): the session carries the
// questions (a sum and two whole-number options), each seat is sent question indexes one after another
// ({gameRequest:3, question:{index}}), answers come as {gameRequest:1, question:{answer}}. A right answer moves the
// seat's horse a step ({gameRequest:2, progresses:{index:seat, value:0-100}} to everyone); a second answer to the
// same question counts for nothing. The first horse at 100 wins. Bots answer every few seconds, mostly right.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class HorseRace implements Rules {

    static final int SEATS = 4, QUESTIONS = 40, STEP = 20, FINISH = 100;
    static final long NEXT_DELAY = 300, BOT_DELAY = 2500;
    static final double BOT_RIGHT = 0.7;

    static final class State {
        final int[] answers = new int[QUESTIONS];
        final int[] question = new int[SEATS];
        final int[] progress = new int[SEATS];
        final boolean[] answered = new boolean[SEATS];
    }

    final Random random = new Random();
    final Map<Match, State> states = new ConcurrentHashMap<>();

    @Override
    public int state() {
        return 403;
    }

    @Override
    public int seats() {
        return SEATS;
    }

    /** Makes the match's questions: "a + b", one option the sum, the other one off it, on a random side. */
    @Override
    public void session(Match m, JsonObject session) {
        State s = new State();
        states.put(m, s);
        JsonArray questions = new JsonArray();
        for (int i = 0; i < QUESTIONS; i++) {
            int a = 2 + random.nextInt(40), b = 2 + random.nextInt(40), wrong = a + b + (random.nextBoolean() ? 1 : -1);
            s.answers[i] = a + b;
            boolean left = random.nextBoolean();
            JsonObject q = new JsonObject();
            q.addProperty("index", i);
            q.addProperty("questionText", a + " + " + b + " = ?");
            q.addProperty("leftOption", left ? a + b : wrong);
            q.addProperty("rightOption", left ? wrong : a + b);
            questions.add(q);
        }
        session.add("questions", questions);
    }

    @Override
    public void start(Match m) {
        for (int seat = 0; seat < SEATS; seat++) {
            if (m.isBot(seat)) m.later(BOT_DELAY, botTurn(m, seat));
            else ask(m, seat);
        }
    }

    @Override
    public void onFrame(Match m, int seat, JsonObject frame) {
        if (Api.intField(frame, "gameRequest") != 1) return;
        answer(m, seat, Api.intField(Api.obj(frame, "question"), "answer"));
    }

    void ask(Match m, int seat) {
        State s = states.get(m);
        s.answered[seat] = false;
        JsonObject question = new JsonObject();
        question.addProperty("index", s.question[seat]);
        JsonObject msg = new JsonObject();
        msg.addProperty("gameRequest", 3);
        msg.add("question", question);
        m.send(seat, msg);
    }

    void answer(Match m, int seat, int answer) {
        State s = states.get(m);
        if (s.answered[seat]) return;
        s.answered[seat] = true;
        if (answer == s.answers[s.question[seat]]) {
            s.progress[seat] = Math.min(FINISH, s.progress[seat] + STEP);
            JsonObject progresses = new JsonObject();
            progresses.addProperty("index", seat);
            progresses.addProperty("value", s.progress[seat]);
            JsonObject msg = new JsonObject();
            msg.addProperty("gameRequest", 2);
            msg.add("progresses", progresses);
            m.broadcast(msg);
            if (s.progress[seat] == FINISH) {
                states.remove(m);
                m.finish(seat);
                return;
            }
        }
        s.question[seat] = (s.question[seat] + 1) % QUESTIONS;
        if (!m.isBot(seat)) m.later(NEXT_DELAY, () -> ask(m, seat));
    }

    Runnable botTurn(Match m, int seat) {
        return () -> {
            State s = states.get(m);
            if (s == null) return;
            int right = s.answers[s.question[seat]];
            s.answered[seat] = false;
            answer(m, seat, random.nextDouble() < BOT_RIGHT ? right : right + 1);
            m.later(BOT_DELAY, botTurn(m, seat));
        };
    }
}
