// Stands in for the game server's home page (request 30000): the games played over the TCP socket (Games) and the
// web games (WebGames, with the link of their page), as
// GameData {id, name, description, link, score} under "banners_top" (one), "banners_middle" (three, repeating the
// list when it is shorter) and "new_games" (all). Names come from the ids ("connect-four" -> "Connect Four").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Home {

    private Home() {
    }

    static JsonObject homepage() {
        List<JsonObject> games = new ArrayList<>();
        for (String id : Match.gameIds()) games.add(game(id));
        for (String[] web : WebGames.GAMES) games.add(WebGames.entry(web));
        if (games.isEmpty()) return Api.fail("No games.");
        JsonArray top = new JsonArray(), middle = new JsonArray(), all = new JsonArray();
        top.add(games.get(0));
        for (int i = 0; i < 3; i++) middle.add(games.get(i % games.size()));
        for (JsonObject g : games) all.add(g);
        JsonObject page = new JsonObject();
        page.add("banners_top", top);
        page.add("banners_middle", middle);
        page.add("new_games", all);
        JsonObject r = Api.reply(100);
        r.add("homepage", page);
        return r;
    }

    static JsonObject game(String id) {
        Rules rules = Match.games.get(id);
        StringBuilder name = new StringBuilder();
        for (String word : id.split("[-_]")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name.toString());
        g.addProperty("description", name + " for " + rules.seats() + " players. Entry fee " + Match.ENTRY_FEE
                + " coins; the winner takes " + Match.POT_PER_PLAYER + " coins for each player.");
        g.addProperty("link", "");
        g.addProperty("score", 0);
        return g;
    }
}
