// Stands in for the app's own game server's news (requests 60000 list, 60001 one item, 60002 one content block):
// items kept in memory per language, each with text and picture blocks; a picture's bytes (a PNG) go out as
// content.blob, a JSON array of signed bytes, the way the app's Gson wrapper reads a byte[].
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class News {

    static final int TEXT = 1, PICTURE = 2;

    static final class Item {
        int id;
        String language, title, summary;
        long publishDate;
        final List<JsonObject> contents = new ArrayList<>();
    }

    static final List<Item> items = new ArrayList<>();

    static {
        add("EN", "Nowruz league", "2021-03-21T12:00:00Z", "A new league starts with the new year.",
                "Buy a ticket, play the web games and climb the league table.", "The top three players win coins.");
        add("EN", "Quiz Wars questions", "2020-03-19T12:00:00Z", "Write your own Quiz Wars questions.",
                "Moderators review every question before it is asked in a match.");
    }

    static void add(String language, String title, String date, String summary, String... texts) {
        Item item = new Item();
        item.id = items.size() + 1;
        item.language = language;
        item.title = title;
        item.summary = summary;
        item.publishDate = Instant.parse(date).toEpochMilli();
        item.contents.add(content(item.id + "-1", PICTURE, null));
        for (int i = 0; i < texts.length; i++) item.contents.add(content(item.id + "-" + (i + 2), TEXT, texts[i]));
        items.add(item);
    }

    static JsonObject content(String id, int type, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("type", type);
        if (text != null) c.addProperty("text", text);
        return c;
    }

    static synchronized JsonObject handle(JsonObject q) {
        int req = Api.intField(q, "request");
        JsonObject asked = Api.obj(q, "news");
        JsonObject r = Api.reply(100);
        if (req == 60000) {
            String language = Api.stringField(q, "language") == null ? "EN" : Api.stringField(q, "language");
            JsonArray list = new JsonArray();
            for (Item item : items)
                if (item.language.equalsIgnoreCase(language)) list.add(summary(item));
            r.add("newsList", list);
            return r;
        }
        if (req == 60001) {
            for (Item item : items) {
                if (item.id != Api.intField(asked, "id")) continue;
                JsonObject news = summary(item);
                JsonArray contents = new JsonArray();
                item.contents.forEach(contents::add);
                news.add("contents", contents);
                r.add("news", news);
                return r;
            }
            return Api.fail("No such news.");
        }
        String contentId = Api.stringField(Api.obj(asked, "content"), "id");
        for (Item item : items) {
            for (JsonObject c : item.contents) {
                if (!c.get("id").getAsString().equals(contentId) || c.get("type").getAsInt() != PICTURE) continue;
                JsonObject content = c.deepCopy();
                content.add("blob", bytes(GameServer.icon("news-" + contentId)));
                JsonObject news = new JsonObject();
                news.add("content", content);
                r.add("news", news);
                return r;
            }
        }
        return Api.fail("No such picture.");
    }

    /** id, title, summary, publish date and the banner: the id of the item's first picture block. */
    static JsonObject summary(Item item) {
        JsonObject news = new JsonObject();
        news.addProperty("id", item.id);
        news.addProperty("title", item.title);
        news.addProperty("summary", item.summary);
        news.addProperty("publishDate", item.publishDate);
        for (JsonObject c : item.contents) {
            if (c.get("type").getAsInt() != PICTURE) continue;
            news.addProperty("banner", c.get("id").getAsString());
            break;
        }
        return news;
    }

    static JsonArray bytes(byte[] bytes) {
        JsonArray arr = new JsonArray();
        for (byte b : bytes) arr.add(b);
        return arr;
    }
}
