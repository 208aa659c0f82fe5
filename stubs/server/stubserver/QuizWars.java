// Stands in for the game server's Quiz Wars (state 503): rounds of one question with four options. A round sends
// the options ({gameRequest:5, question:{option1..4}}), then, once the page has shown them, the question
// ({gameRequest:1, question:{questionText, providerName}}); answers come as {gameRequest:4, question:{answer:1-4}},
// one per player and round (later ones count for nothing), each placing the player's marker on the next free spot
// of that option ({gameRequest:2, choices:[{player, option, spot}]}). When everyone has answered or the time is up,
// {gameRequest:3, scores, question:{answer}} gives the right option; a right answer scores 10. After the last round
// the highest score wins (the lowest seat on a tie). The questions are the approved ones (Questions), or products
// made here while none is approved. Bots answer at a random moment, mostly right.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class QuizWars implements Rules {

    static final int SEATS = 4, ROUNDS = 3, POINTS = 10;
    /** The page shows the options over about 3.7 s after message 5 and only then takes answers; its timer bar runs 7.8 s. */
    static final long SHOW_OPTIONS = 3800, ANSWER_TIME = 7800, ALL_ANSWERED_DELAY = 500, NEXT_ROUND = 2500;
    static final double BOT_RIGHT = 0.6;

    static final class State {
        final int[] scores = new int[SEATS];
        final int[] choice = new int[SEATS];
        final int[] taken = new int[5];
        int round, answer, answers;
        boolean open;
    }

    final Random random = new Random();
    final Map<Match, State> states = new ConcurrentHashMap<>();

    @Override
    public int state() {
        return 503;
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
        round(m);
    }

    @Override
    public void onFrame(Match m, int seat, JsonObject frame) {
        if (Api.intField(frame, "gameRequest") != 4) return;
        choose(m, seat, Api.intField(Api.obj(frame, "question"), "answer"));
    }

    /** Sends a new question's options, then its text when the page takes answers; the bots pick meanwhile. */
    void round(Match m) {
        State s = states.get(m);
        s.round++;
        s.answers = 0;
        java.util.Arrays.fill(s.choice, 0);
        java.util.Arrays.fill(s.taken, 0);
        JsonObject question = question(s);
        s.answer = Api.intField(question, "answer");
        JsonObject options = new JsonObject();
        for (int option = 1; option <= 4; option++)
            options.addProperty("option" + option, Api.stringField(question, "option" + option));
        m.broadcast(message(5, options));
        m.later(SHOW_OPTIONS, () -> {
            s.open = true;
            JsonObject text = new JsonObject();
            text.addProperty("questionText", Api.stringField(question, "questionText"));
            text.addProperty("providerName", Api.stringField(question, "providerName"));
            m.broadcast(message(1, text));
            int round = s.round;
            m.later(ANSWER_TIME, () -> {
                if (s.round == round && s.open) reveal(m);
            });
            for (int seat = 0; seat < SEATS; seat++) {
                if (!m.isBot(seat)) continue;
                int bot = seat;
                int pick = random.nextDouble() < BOT_RIGHT ? s.answer : 1 + (s.answer + random.nextInt(3)) % 4;
                m.later(1000 + random.nextInt((int) ANSWER_TIME - 2000), () -> {
                    if (s.round == round) choose(m, bot, pick);
                });
            }
        });
    }

    /**
     * The round's question: the approved questions (Questions) in turn, a random one of them once each has been
     * asked in this match, or, while none is approved, a product with four numbers to choose from.
     */
    JsonObject question(State s) {
        List<JsonObject> approved = Questions.approved();
        if (!approved.isEmpty())
            return approved.get(s.round - 1 < approved.size() ? s.round - 1 : random.nextInt(approved.size()));
        int a = 2 + random.nextInt(11), b = 2 + random.nextInt(11), product = a * b, answer = 1 + random.nextInt(4);
        int[] offsets = {1, -1, 2};
        JsonObject question = new JsonObject();
        question.addProperty("questionText", a + " \u00d7 " + b + " = ?");
        question.addProperty("providerName", "CafeGame");
        question.addProperty("answer", answer);
        for (int option = 1, wrong = 0; option <= 4; option++)
            question.addProperty("option" + option, String.valueOf(option == answer ? product : product + offsets[wrong++]));
        return question;
    }

    void choose(Match m, int seat, int option) {
        State s = states.get(m);
        if (s == null || !s.open || option < 1 || option > 4 || s.choice[seat] != 0) return;
        s.choice[seat] = option;
        JsonObject choice = new JsonObject();
        choice.addProperty("player", seat);
        choice.addProperty("option", option);
        choice.addProperty("spot", s.taken[option]++);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject msg = new JsonObject();
        msg.addProperty("gameRequest", 2);
        msg.add("choices", choices);
        m.broadcast(msg);
        if (++s.answers == SEATS) {
            s.open = false;
            m.later(ALL_ANSWERED_DELAY, () -> reveal(m));
        }
    }

    /** Scores the round, shows the right option, then the next round or the winner. */
    void reveal(Match m) {
        State s = states.get(m);
        s.open = false;
        for (int seat = 0; seat < SEATS; seat++)
            if (s.choice[seat] == s.answer) s.scores[seat] += POINTS;
        JsonObject question = new JsonObject();
        question.addProperty("answer", s.answer);
        JsonObject msg = message(3, question);
        msg.add("scores", Match.array(s.scores));
        m.broadcast(msg);
        if (s.round < ROUNDS) {
            m.later(NEXT_ROUND, () -> round(m));
            return;
        }
        int winner = 0;
        for (int seat = 1; seat < SEATS; seat++)
            if (s.scores[seat] > s.scores[winner]) winner = seat;
        states.remove(m);
        int best = winner;
        m.later(NEXT_ROUND, () -> m.finish(best));
    }

    static JsonObject message(int gameRequest, JsonObject question) {
        JsonObject msg = new JsonObject();
        msg.addProperty("gameRequest", gameRequest);
        msg.add("question", question);
        return msg;
    }
}
