// Stands in for the game server's web games: their pages (GET https://cloud.example/app/web-games/<id>/index.html,
// a small game that uses the app's "interface" bridge), the scores a page sends (1009/1029 adds to the player's
// total in that game, 1009/1130 keeps the player's best), the leaderboard of a game by total score (1129,
// gameName = the game id) and the lobby a page asks for over the game socket (1009/1128 with gameSettings{gameID,
// playersCount}: players of the same game meet until the lobby is full; web games have no bots).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class WebGames {

    /** The web games: id and name. */
    static final String[][] GAMES = {{"tap-race", "Tap Race"}};
    static final Pattern PAGE = Pattern.compile("/app/web-games/([A-Za-z0-9_-]+)/index\\.html");

    /** Game id to account id to total score, and to best score. */
    static final Map<String, Map<Integer, Integer>> totals = new HashMap<>();
    static final Map<String, Map<Integer, Integer>> records = new HashMap<>();

    static final class Lobby {
        final String gameId, lobbyId;
        final int size;
        final List<GameSocket> sockets = new ArrayList<>();
        final List<Api.Account> players = new ArrayList<>();

        Lobby(String gameId, String lobbyId, int size) {
            this.gameId = gameId;
            this.lobbyId = lobbyId;
            this.size = size;
        }
    }

    static final Map<String, Lobby> open = new HashMap<>();
    static int nextLobby = 1;

    private WebGames() {
    }

    static boolean isWebGame(String gameId) {
        for (String[] g : GAMES)
            if (g[0].equals(gameId)) return true;
        return false;
    }

    /** The home page's entry of a web game: GameData {id, name, description, link, score}. */
    static JsonObject entry(String[] game) {
        JsonObject g = new JsonObject();
        g.addProperty("id", game[0]);
        g.addProperty("name", game[1]);
        g.addProperty("description", game[1] + ": tap as fast as you can for ten seconds. Played in the app's web view.");
        g.addProperty("link", "https://cloud.example/app/web-games/" + game[0] + "/index.html");
        g.addProperty("score", 0);
        return g;
    }

    /** 1009/1029: a finished round's score adds to the player's total in the game. */
    static JsonObject addScore(Api.Account acc, JsonObject q) {
        JsonObject game = Api.obj(q, "game");
        String id = Api.stringField(game, "id");
        if (!isWebGame(id)) return Api.fail("Unknown game.");
        totals.computeIfAbsent(id, k -> new HashMap<>()).merge(acc.id, Api.intField(game, "score"), Integer::sum);
        return Api.reply(100);
    }

    /** 1009/1130: the player's best score in the game. */
    static JsonObject setRecord(Api.Account acc, JsonObject q) {
        JsonObject game = Api.obj(q, "game");
        String id = Api.stringField(game, "id");
        if (!isWebGame(id)) return Api.fail("Unknown game.");
        records.computeIfAbsent(id, k -> new HashMap<>()).merge(acc.id, Api.intField(game, "score"), Math::max);
        return Api.reply(100);
    }

    /** 1129: the game's players by total score, highest first, with their positions. */
    static JsonObject leaderboard(Api api, String gameId) {
        JsonArray top = new JsonArray();
        List<Map.Entry<Integer, Integer>> rows = new ArrayList<>(totals.getOrDefault(gameId, new HashMap<>()).entrySet());
        rows.sort((a, b) -> b.getValue() - a.getValue());
        int position = 1;
        for (Map.Entry<Integer, Integer> row : rows) {
            Api.Account acc = api.accounts.get(row.getKey());
            JsonObject player = new JsonObject();
            player.addProperty("id", acc.id);
            player.addProperty("gamerTag", acc.gamerTag);
            player.addProperty("score", row.getValue());
            player.addProperty("position", position++);
            top.add(player);
        }
        JsonObject r = Api.reply(100);
        r.add("topPlayers", top);
        return r;
    }

    /** 1009/1128 for a web game: seats the player in the game's open lobby and tells every member who is in it. */
    static void joinLobby(GameSocket socket, Api.Account acc, JsonObject frame) {
        JsonObject settings = Api.obj(frame, "gameSettings");
        String gameId = Api.stringField(settings, "gameID");
        int size = Math.max(2, Api.intField(settings, "playersCount"));
        List<GameSocket> members;
        JsonObject packet = new JsonObject();
        synchronized (WebGames.class) {
            Lobby lobby = open.get(gameId);
            if (lobby == null || lobby.size != size) {
                lobby = new Lobby(gameId, gameId + "-web-" + nextLobby++, size);
                open.put(gameId, lobby);
            }
            lobby.sockets.add(socket);
            lobby.players.add(acc);
            if (lobby.players.size() == lobby.size) open.remove(gameId);
            JsonObject gameSettings = new JsonObject();
            gameSettings.addProperty("gameID", gameId);
            gameSettings.addProperty("lobbyID", lobby.lobbyId);
            gameSettings.addProperty("playersCount", lobby.size);
            JsonArray ids = new JsonArray(), names = new JsonArray();
            for (Api.Account p : lobby.players) {
                ids.add(p.id);
                names.add(p.gamerTag);
            }
            JsonObject session = new JsonObject();
            session.add("playerIds", ids);
            session.add("playerNames", names);
            packet.addProperty("request", 2000);
            packet.add("gameSettings", gameSettings);
            packet.add("session", session);
            members = new ArrayList<>(lobby.sockets);
        }
        for (GameSocket member : members) member.send(packet);
    }

    /** The page of a web game: a ten-second tapping round that uses the bridge the way a game does. */
    static byte[] page(String gameId) {
        String name = null;
        for (String[] g : GAMES)
            if (g[0].equals(gameId)) name = g[1];
        if (name == null) return null;
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n"
                + "<body style=\"background:#203040;color:#fff;font-family:sans-serif;text-align:center\">\n"
                + "<h1>" + name + "</h1><p id=\"who\"></p><p>Taps: <b id=\"taps\">0</b></p>\n"
                + "<button id=\"tap\" onclick=\"tap()\">Tap!</button>\n"
                + "<button onclick=\"interface.showLeaderboard()\">Leaderboard</button>\n"
                + "<button onclick=\"interface.requestLobby(2)\">Play with others</button>\n"
                + "<script>\n"
                + "var credentials = interface.getCredentials();\n"
                + "document.getElementById('who').textContent = credentials ? 'Player ' + credentials.split('-')[0] : 'Guest';\n"
                + "var taps = 0, running = false, best = Number(interface.getGameData('best') || 0);\n"
                + "function tap() {\n"
                + "  if (!running) { running = true; taps = 0; setTimeout(finish, 10000); }\n"
                + "  document.getElementById('taps').textContent = ++taps;\n"
                + "}\n"
                + "function finish() {\n"
                + "  running = false;\n"
                + "  interface.addScore(taps);\n"
                + "  if (taps > best) { best = taps; interface.setGameData('best', String(best)); interface.setRecord(best); }\n"
                + "  interface.showMessage('Your score: ' + taps);\n"
                + "}\n"
                + "function goBack() { interface.exitGame(); }\n"
                + "</script></body></html>\n").getBytes(StandardCharsets.UTF_8);
    }
}
