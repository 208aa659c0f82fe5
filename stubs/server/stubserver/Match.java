// Stands in for the game server's matches: a player joins a game over the TCP socket (the handshake or a frame
// {request:1009, subRequest:1128, gameSettings:{gameID}}), free seats are filled by bots one by one, the seats
// get the session packet {request:2000, state, gameSettings:{gameID, lobbyID, playersCount}, session:{playerIds,
// playerNames, playerScores, yourPosition, + the game's fields}} with state 1 while seats are free, 2 once full,
// then the game's state; once every human seat has sent {gameRequest:101} the game's Rules run. finish(winner)
// sends {request:2001, gameSettings:{winner}}, settles coins and points, then the state 4 session packet with
// what the winner page shows. All match work runs on the match's own thread, one task at a time.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Match {

    static final int SEARCHING = 1, FULL = 2, WINNER = 4;
    static final long BOT_DELAY = 1000, START_DELAY = 1500, WINNER_DELAY = 500;
    static final int ENTRY_FEE = 100, POT_PER_PLAYER = 90, WIN_POINTS = 20, LOSE_POINTS = 5, WIN_TICKETS = 1;

    static final Map<String, Rules> games = new ConcurrentHashMap<>();
    static final Map<String, Match> waiting = new ConcurrentHashMap<>();
    static final Map<String, Match> byLobby = new ConcurrentHashMap<>();
    static int nextLobby = 1;

    final Api api;
    final String gameId, lobbyId;
    final Rules rules;
    final int[] ids;
    final String[] names;
    final int[] scores;
    final GameSocket[] sockets;
    final boolean[] ready;
    final ScheduledExecutorService thread;
    int seated;
    boolean started, finished;

    /** Adds a game: players who join gameId play it by these rules. */
    static void register(String gameId, Rules rules) {
        games.put(gameId, rules);
    }

    static Set<String> gameIds() {
        return new TreeSet<>(games.keySet());
    }

    Match(Api api, String gameId, Rules rules) {
        this.api = api;
        this.gameId = gameId;
        this.rules = rules;
        synchronized (Match.class) {
            lobbyId = gameId + "-" + nextLobby++;
        }
        int n = rules.seats();
        ids = new int[n];
        names = new String[n];
        scores = new int[n];
        sockets = new GameSocket[n];
        ready = new boolean[n];
        java.util.Arrays.fill(ids, -1);
        thread = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "match-" + lobbyId);
            t.setDaemon(true);
            return t;
        });
    }

    /** Seats the signed-in account in a waiting match of gameId (a new one if none); false for an unknown game. */
    static boolean join(Api api, GameSocket socket, Api.Account account, String gameId) {
        Rules rules = gameId == null ? null : games.get(gameId);
        if (rules == null) return false;
        Match m;
        synchronized (Match.class) {
            m = waiting.get(gameId);
            if (m == null) {
                m = new Match(api, gameId, rules);
                waiting.put(gameId, m);
                byLobby.put(m.lobbyId, m);
            }
            int seat = m.take(account.id, account.gamerTag, account.score, socket);
            if (m.seated == m.ids.length) waiting.remove(gameId);
            socket.match = m;
            socket.seat = seat;
        }
        m.thread.execute(m::seatsChanged);
        return true;
    }

    int take(int id, String name, int score, GameSocket socket) {
        int seat = 0;
        while (ids[seat] != -1) seat++;
        ids[seat] = id;
        names[seat] = name;
        scores[seat] = score;
        sockets[seat] = socket;
        seated++;
        return seat;
    }

    /** Sends the seats to everyone; then a bot takes a free seat after a while, or the game starts. */
    void seatsChanged() {
        if (seated < ids.length) {
            broadcastSession(SEARCHING);
            thread.schedule(this::addBot, BOT_DELAY, TimeUnit.MILLISECONDS);
            return;
        }
        broadcastSession(FULL);
        thread.schedule(() -> broadcastSession(rules.state()), START_DELAY, TimeUnit.MILLISECONDS);
    }

    void addBot() {
        synchronized (Match.class) {
            if (seated == ids.length) return;
            Api.Account bot = api.newBot();
            take(bot.id, bot.gamerTag, bot.score, null);
            if (seated == ids.length) waiting.remove(gameId, this);
        }
        seatsChanged();
    }

    /** Each human seat gets the session packet with its own yourPosition; the game's fields once it starts. */
    void broadcastSession(int state) {
        JsonObject session = new JsonObject();
        session.add("playerIds", array(ids));
        JsonArray tags = new JsonArray();
        for (String name : names) tags.add(name);
        session.add("playerNames", tags);
        session.add("playerScores", array(scores));
        if (state == rules.state()) rules.session(this, session);
        if (state == WINNER) {
            session.addProperty("potPerPlayer", POT_PER_PLAYER);
            session.addProperty("entryFee", ENTRY_FEE);
            session.addProperty("winPoints", WIN_POINTS);
            session.addProperty("losePoints", LOSE_POINTS);
            session.addProperty("winTickets", WIN_TICKETS);
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("gameID", gameId);
        settings.addProperty("lobbyID", lobbyId);
        settings.addProperty("playersCount", ids.length);
        for (int seat = 0; seat < ids.length; seat++) {
            if (isBot(seat)) continue;
            JsonObject own = session.deepCopy();
            own.addProperty("yourPosition", seat);
            JsonObject packet = new JsonObject();
            packet.addProperty("request", 2000);
            packet.addProperty("state", state);
            packet.add("gameSettings", settings);
            packet.add("session", own);
            send(seat, packet);
        }
    }

    /** A frame from a human seat, handled on the match thread: 101 marks the seat ready, later frames go to the rules. */
    void onFrame(int seat, JsonObject frame) {
        thread.execute(() -> {
            if (finished) return;
            if (!started) {
                if (Api.intField(frame, "gameRequest") != 101) return;
                ready[seat] = true;
                for (int s = 0; s < ids.length; s++)
                    if (!isBot(s) && !ready[s]) return;
                started = true;
                rules.start(this);
            } else {
                rules.onFrame(this, seat, frame);
            }
        });
    }

    /** Sends a message to a seat; a no-op for a bot seat. */
    void send(int seat, JsonObject msg) {
        GameSocket socket = sockets[seat];
        if (socket != null) socket.send(msg);
    }

    void broadcast(JsonObject msg) {
        for (int seat = 0; seat < ids.length; seat++) send(seat, msg);
    }

    boolean isBot(int seat) {
        return sockets[seat] == null;
    }

    int seats() {
        return ids.length;
    }

    int playerId(int seat) {
        return ids[seat];
    }

    String playerName(int seat) {
        return names[seat];
    }

    /** Tells every seat whose turn it is: 107 {position} (turn glow), 108 {position, finishTime} (timer arc), 111 {currentTurn}. */
    void announceTurn(int seat, long turnMillis) {
        JsonObject glow = new JsonObject();
        glow.addProperty("gameRequest", 107);
        glow.addProperty("position", seat);
        broadcast(glow);
        JsonObject timer = glow.deepCopy();
        timer.addProperty("gameRequest", 108);
        timer.addProperty("finishTime", System.currentTimeMillis() + turnMillis);
        broadcast(timer);
        JsonObject turn = new JsonObject();
        turn.addProperty("gameRequest", 111);
        turn.addProperty("currentTurn", seat);
        broadcast(turn);
    }

    /** Runs r on the match thread after ms, unless the match has finished by then. */
    void later(long ms, Runnable r) {
        thread.schedule(() -> {
            if (finished) return;
            try {
                r.run();
            } catch (RuntimeException e) {
                System.err.println("match " + lobbyId + ": " + e);
                e.printStackTrace();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Ends the match: {request:2001, gameSettings:{winner}}, every human seat pays the entry fee, the winner gets
     * the pot (potPerPlayer for each seated player) and the points, then the state 4 packet.
     */
    void finish(int winnerSeat) {
        if (finished) return;
        finished = true;
        byLobby.remove(lobbyId);
        JsonObject end = new JsonObject();
        end.addProperty("request", 2001);
        JsonObject settings = new JsonObject();
        settings.addProperty("winner", winnerSeat);
        end.add("gameSettings", settings);
        broadcast(end);
        synchronized (api) {
            for (int seat = 0; seat < ids.length; seat++) {
                Api.Account acc = api.accounts.get(ids[seat]);
                if (acc == null) continue;
                if (!isBot(seat)) acc.coins -= ENTRY_FEE;
                if (seat == winnerSeat) {
                    if (!isBot(seat)) acc.coins += POT_PER_PLAYER * seated;
                    acc.score += WIN_POINTS;
                    acc.tickets += WIN_TICKETS;
                } else {
                    acc.score += LOSE_POINTS;
                }
            }
        }
        thread.schedule(() -> {
            broadcastSession(WINNER);
            thread.shutdown();
        }, WINNER_DELAY, TimeUnit.MILLISECONDS);
    }

    static JsonArray array(int[] values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }
}
