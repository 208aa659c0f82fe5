// Stands in for the game server's player profile (1018/1 and 1009/1018/1): a player's score and the level it
// reaches, level n starting at 100·n·(n−1)/2 points.
package stubserver;

import com.google.gson.JsonObject;

final class Profile {

    private Profile() {
    }

    static int levelStart(int level) {
        return 100 * level * (level - 1) / 2;
    }

    /** player{id, gamerTag, score, level, currentLevelScore, nextLevelScore} for player.id. */
    static JsonObject level(Api api, JsonObject q) {
        Api.Account acc = api.accounts.get(Api.intField(Api.obj(q, "player"), "id"));
        if (acc == null) return Api.fail("No such player.");
        int level = 1;
        while (levelStart(level + 1) <= acc.score) level++;
        JsonObject player = new JsonObject();
        player.addProperty("id", acc.id);
        player.addProperty("gamerTag", acc.gamerTag);
        player.addProperty("score", acc.score);
        player.addProperty("level", level);
        player.addProperty("currentLevelScore", levelStart(level));
        player.addProperty("nextLevelScore", levelStart(level + 1));
        JsonObject r = Api.reply(100);
        r.add("player", player);
        return r;
    }
}
