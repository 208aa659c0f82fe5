// Stands in for the game server's pawn race (Mensch, state 303), four players with four pawns each. A pawn is in
// its base (level 0, position = its base slot 0-3), on the ring of 40 cells (level 1, position 0-39; player p enters
// at p*10+6 and leaves the ring after p*10+5) or in its home stretch (level 2, position 0-3). A turn: {gameRequest:
// 107/108/111} glow, arc and turn; the player rolls ({gameRequest:3}); the roll ({gameRequest:3, diceValue, rollFor,
// movablePawns}); the player moves one of the movable pawns ({gameRequest:4, pawn:{level, position}}; any other pawn
// counts for nothing); the move ({gameRequest:4, pawnsMoves}: the pawn before the move, then every cell it steps
// on; a capture on the last cell lists the captured pawn, its base slot and the mover's last cell); the mover's page
// ends the turn ({gameRequest:5}). A 6 brings a pawn out and rolls again; with no pawn on the board a player has three
// tries for it. Landing on another player's pawn sends it home. The first player with all four pawns in the home
// stretch wins ({gameRequest:1, winner}). Bots, and players who let the turn time run out, move the first movable pawn.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class Mensch implements Rules {

    static final int SEATS = 4, PAWNS = 4, RING = 40, LAST = RING + PAWNS - 1, TRIES = 3;
    /** The page spins the dice for rollFor ms and animates a move's steps 300 ms apart; the turn timer is 15 s. */
    static final long ROLL_FOR = 500, STEP = 300, BOT_DELAY = 250, TURN_TIME = 15000, END_TURN_SLACK = 500;

    static final class State {
        /** Steps from the pawn's start cell: -1 in the base, 0-39 on the ring, 40-43 in the home stretch. */
        final int[][] steps = new int[SEATS][PAWNS];
        int turn, dice, tries, token;
        /** 0 waiting for the roll, 1 for the move, 2 for the end of the turn. */
        int phase;
        List<Integer> movable = new ArrayList<>();

        State() {
            for (int[] pawns : steps) java.util.Arrays.fill(pawns, -1);
        }
    }

    final Random random = new Random();
    final Map<Match, State> states = new ConcurrentHashMap<>();

    @Override
    public int state() {
        return 303;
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
        beginTurn(m, 0);
    }

    @Override
    public void onFrame(Match m, int seat, JsonObject frame) {
        State s = states.get(m);
        if (s == null || seat != s.turn) return;
        int request = Api.intField(frame, "gameRequest");
        if (request == 3 && s.phase == 0) roll(m, s);
        else if (request == 4 && s.phase == 1) {
            JsonObject pawn = Api.obj(frame, "pawn");
            int chosen = find(s, seat, Api.intField(pawn, "level"), Api.intField(pawn, "position"));
            if (s.movable.contains(chosen)) move(m, s, chosen);
        } else if (request == 5 && s.phase == 2) endTurn(m, s);
    }

    void beginTurn(Match m, int seat) {
        State s = states.get(m);
        s.turn = seat;
        s.phase = 0;
        int token = ++s.token;
        m.announceTurn(seat, TURN_TIME);
        m.later(m.isBot(seat) ? BOT_DELAY : TURN_TIME, () -> {
            if (s.token == token && s.phase == 0) roll(m, s);
        });
    }

    void roll(Match m, State s) {
        int seat = s.turn;
        s.dice = 1 + random.nextInt(6);
        s.movable.clear();
        JsonArray movable = new JsonArray();
        for (int pawn = 0; pawn < PAWNS; pawn++) {
            if (target(s, seat, pawn) < 0) continue;
            s.movable.add(pawn);
            movable.add(pawnJson(s, seat, pawn));
        }
        JsonObject msg = message(3, "diceValue", s.dice);
        msg.addProperty("rollFor", ROLL_FOR);
        msg.add("movablePawns", movable);
        m.broadcast(msg);
        int token = ++s.token;
        if (s.movable.isEmpty()) {
            boolean onBoard = false;
            for (int pawn = 0; pawn < PAWNS; pawn++)
                onBoard |= s.steps[seat][pawn] >= 0 && s.steps[seat][pawn] < RING;
            boolean again = !onBoard && ++s.tries < TRIES;
            m.later(ROLL_FOR + END_TURN_SLACK, () -> {
                if (s.token != token) return;
                if (again) beginTurn(m, seat);
                else nextTurn(m, s, false);
            });
            return;
        }
        s.phase = 1;
        m.later(m.isBot(seat) ? ROLL_FOR + BOT_DELAY : TURN_TIME, () -> {
            if (s.token == token && s.phase == 1) move(m, s, s.movable.get(0));
        });
    }

    /** The pawn's steps after moving it by the dice, or -1 if it cannot move. */
    int target(State s, int seat, int pawn) {
        int from = s.steps[seat][pawn], to = from < 0 ? (s.dice == 6 ? 0 : -1) : from + s.dice;
        if (to < 0 || to > LAST) return -1;
        for (int other = 0; other < PAWNS; other++)
            if (s.steps[seat][other] == to) return -1;
        return to;
    }

    void move(Match m, State s, int pawn) {
        int seat = s.turn, from = s.steps[seat][pawn], to = target(s, seat, pawn);
        JsonArray moves = new JsonArray();
        moves.add(pawnJson(s, seat, pawn));
        for (int step = Math.max(from + 1, 0); step < to; step++)
            moves.add(position(seat, step, pawn));
        int[] captured = to < RING ? occupant(s, seat, cell(seat, to)) : null;
        if (captured != null) {
            moves.add(pawnJson(s, captured[0], captured[1]));
            moves.add(position(captured[0], -1, captured[1]));
            s.steps[captured[0]][captured[1]] = -1;
        }
        if (captured == null || from >= 0) moves.add(position(seat, to, pawn));
        s.steps[seat][pawn] = to;
        s.tries = 0;
        s.phase = 2;
        JsonObject msg = new JsonObject();
        msg.addProperty("gameRequest", 4);
        msg.add("pawnsMoves", moves);
        m.broadcast(msg);
        int token = ++s.token;
        long animation = (moves.size() - 1) * STEP + END_TURN_SLACK;
        m.later(m.isBot(seat) ? animation : animation + TURN_TIME, () -> {
            if (s.token == token && s.phase == 2) endTurn(m, s);
        });
    }

    void endTurn(Match m, State s) {
        int seat = s.turn;
        ++s.token;
        boolean home = true;
        for (int pawn = 0; pawn < PAWNS; pawn++) home &= s.steps[seat][pawn] >= RING;
        if (home) {
            m.broadcast(message(109, "position", seat));
            m.broadcast(message(1, "winner", seat));
            states.remove(m);
            m.later(END_TURN_SLACK, () -> m.finish(seat));
            return;
        }
        nextTurn(m, s, s.dice == 6);
    }

    void nextTurn(Match m, State s, boolean again) {
        m.broadcast(message(109, "position", s.turn));
        if (!again) s.tries = 0;
        beginTurn(m, again ? s.turn : (s.turn + 1) % SEATS);
    }

    /** The ring cell a player's pawn is on after the given steps from its start cell. */
    static int cell(int seat, int steps) {
        return (seat * 10 + 6 + steps) % RING;
    }

    /** Another player's pawn on the ring cell, as {seat, pawn}, or null. */
    static int[] occupant(State s, int mover, int cell) {
        for (int seat = 0; seat < SEATS; seat++)
            for (int pawn = 0; pawn < PAWNS; pawn++)
                if (seat != mover && s.steps[seat][pawn] >= 0 && s.steps[seat][pawn] < RING && cell(seat, s.steps[seat][pawn]) == cell)
                    return new int[]{seat, pawn};
        return null;
    }

    /** The seat's own pawn at that level and position, or -1. */
    static int find(State s, int seat, int level, int position) {
        for (int pawn = 0; pawn < PAWNS; pawn++) {
            JsonObject p = position(seat, s.steps[seat][pawn], pawn);
            if (Api.intField(p, "level") == level && Api.intField(p, "position") == position) return pawn;
        }
        return -1;
    }

    static JsonObject pawnJson(State s, int seat, int pawn) {
        return position(seat, s.steps[seat][pawn], pawn);
    }

    /** A pawn as the page draws it: in the base its slot is its number. */
    static JsonObject position(int seat, int steps, int pawn) {
        JsonObject p = new JsonObject();
        p.addProperty("player", seat);
        p.addProperty("level", steps < 0 ? 0 : steps < RING ? 1 : 2);
        p.addProperty("position", steps < 0 ? pawn : steps < RING ? cell(seat, steps) : steps - RING);
        return p;
    }

    static JsonObject message(int gameRequest, String field, int value) {
        JsonObject msg = new JsonObject();
        msg.addProperty("gameRequest", gameRequest);
        msg.addProperty(field, value);
        return msg;
    }
}
