// Stands in for the app's own game server's leagues (30000/1 current league, 30000/3/2 its background, 30001 top
// players, 30003 prizes and winners, 1009/30002 a ticket bought with coins). One league runs at a time, a week
// long from its start: an hour of ticket sales, then the games till the last day, then the winners. The first
// starts two hours before the first request. A player's league score is the best record the web games report for
// them (recordScore) while they hold a ticket and the games run.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class League {

    static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    static final int PRICE = 500;
    static final String[] PRIZES = {"5000 coins", "2000 coins", "1000 coins"};

    static final class Season {
        int id;
        long start, playStart, playFinish, finish;
        /** Ticket holders in the order they bought, with their league scores. */
        final Map<Integer, int[]> scores = new LinkedHashMap<>();
        final Map<Integer, Api.Account> players = new LinkedHashMap<>();

        Season(int id, long start) {
            this.id = id;
            this.start = start;
            playStart = start + HOUR;
            playFinish = start + 6 * DAY;
            finish = start + 7 * DAY;
        }

        /** Ticket holders by score, highest first; equal scores keep the order of their tickets. */
        List<Api.Account> ranking() {
            List<Api.Account> list = new ArrayList<>(players.values());
            list.sort((a, b) -> scores.get(b.id)[0] - scores.get(a.id)[0]);
            return list;
        }
    }

    static final Map<Integer, Season> seasons = new LinkedHashMap<>();
    static Season current;

    static Season current() {
        long now = System.currentTimeMillis();
        if (current == null) current = new Season(1, now - 2 * HOUR);
        while (now >= current.finish) current = new Season(current.id + 1, current.finish);
        seasons.put(current.id, current);
        return current;
    }

    static synchronized JsonObject handle(JsonObject q) {
        int req = Api.intField(q, "request"), sub = Api.intField(q, "subRequest");
        Season season = current();
        JsonObject r = Api.reply(100);
        if (req == 30000 && sub == 1) {
            JsonObject league = describe(season);
            league.addProperty("participating", season.players.containsKey(Api.intField(Api.obj(q, "account"), "id")));
            r.add("league", league);
            r.add("nextLeague", describe(new Season(season.id + 1, season.finish)));
            return r;
        }
        if (req == 30000 && sub == 3 && Api.intField(q, "lowerSubRequest") == 2) {
            JsonObject file = new JsonObject();
            file.addProperty("base64", Base64.getEncoder().encodeToString(GameServer.icon("league-" + season.id)));
            r.add("file", file);
            return r;
        }
        Season asked = seasons.get(Api.intField(Api.obj(q, "league"), "id"));
        if (asked == null) return Api.fail("No such league.");
        if (req == 30001) {
            JsonArray top = new JsonArray();
            List<Api.Account> ranking = asked.ranking();
            for (int i = 0; i < ranking.size() && i < 100; i++) top.add(player(asked, ranking.get(i), i + 1));
            r.add("topPlayers", top);
            return r;
        }
        if (req == 30003) {
            JsonObject league = describe(asked);
            JsonArray prizes = new JsonArray();
            List<Api.Account> ranking = asked.ranking();
            boolean over = System.currentTimeMillis() >= asked.playFinish;
            for (int i = 0; i < PRIZES.length; i++) {
                JsonObject prize = new JsonObject();
                prize.addProperty("id", i + 1);
                prize.addProperty("name", "Place " + (i + 1) + ": " + PRIZES[i]);
                if (over && i < ranking.size()) prize.add("owner", player(asked, ranking.get(i), i + 1));
                prizes.add(prize);
            }
            league.add("prizes", prizes);
            r.add("league", league);
            return r;
        }
        return Api.fail("Unknown request");
    }

    /** 1009/30002: a ticket for the current league, before its games finish, paid in coins. */
    static synchronized JsonObject buyTicket(Api.Account acc, JsonObject q) {
        Season season = current();
        if (Api.intField(Api.obj(q, "league"), "id") != season.id || System.currentTimeMillis() >= season.playFinish)
            return Api.fail("This league takes no more players.");
        if (season.players.containsKey(acc.id)) return Api.fail("You already have a ticket for this league.");
        if (acc.coins < PRICE) return Api.fail("Not enough coins.");
        acc.coins -= PRICE;
        season.players.put(acc.id, acc);
        season.scores.put(acc.id, new int[1]);
        JsonObject r = Api.withAccount(Api.reply(100), acc, false);
        r.addProperty("message", "You entered " + describe(season).get("title").getAsString() + ".");
        return r;
    }

    /** A web game's record for a player: their league score becomes the best one while the games run. */
    static synchronized void recordScore(Api.Account acc, int score) {
        Season season = current();
        long now = System.currentTimeMillis();
        int[] entry = season.scores.get(acc.id);
        if (entry != null && now >= season.playStart && now < season.playFinish) entry[0] = Math.max(entry[0], score);
    }

    static JsonObject describe(Season season) {
        JsonObject league = new JsonObject();
        league.addProperty("id", season.id);
        league.addProperty("title", "Cafe League " + season.id);
        league.addProperty("description", "Play the web games for a week; your best record is your league score.");
        league.addProperty("rules", "One ticket costs " + PRICE + " coins. Only records made while the league games run count. "
                + "The three best players win " + String.join(", ", PRIZES) + ".");
        league.addProperty("price", PRICE);
        league.addProperty("active", true);
        league.addProperty("startTime", season.start);
        league.addProperty("playStartTime", season.playStart);
        league.addProperty("playFinishTime", season.playFinish);
        league.addProperty("finishTime", season.finish);
        return league;
    }

    static JsonObject player(Season season, Api.Account acc, int position) {
        JsonObject p = new JsonObject();
        p.addProperty("id", acc.id);
        p.addProperty("gamerTag", acc.gamerTag);
        p.addProperty("score", season.scores.get(acc.id)[0]);
        p.addProperty("position", position);
        return p;
    }
}
