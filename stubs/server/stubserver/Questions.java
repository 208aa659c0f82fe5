// Stands in for the app's own game server's Quiz Wars questions: players submit questions (1009/1035); moderators
// list the pending ones (1009/1039), approve them with their edits (1009/1040) or disapprove them (1009/1038).
// Approved questions are what Quiz Wars matches ask (approved()). The server starts with one moderator account,
// gamer tag "moderator", password "moderator1".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Questions {

    static final int PENDING = 0, APPROVED = 1, DISAPPROVED = 2;
    static final String[] TEXTS = {"questionText", "option1", "option2", "option3", "option4"};

    static final List<JsonObject> questions = new ArrayList<>();

    static void addModerator(Api api) {
        Api.Account acc = new Api.Account();
        acc.id = api.nextId++;
        acc.gamerTag = "moderator";
        acc.password = "moderator1";
        acc.credential = api.newCredential();
        acc.coins = api.settings.startCoins;
        acc.permissions.add("MODERATOR");
        api.accounts.put(acc.id, acc);
        api.byTag.put(acc.gamerTag, acc);
    }

    static synchronized JsonObject handle(Api.Account acc, JsonObject q) {
        int sub = Api.intField(q, "subRequest");
        JsonObject sent = Api.obj(q, "question");
        if (sub == 1035) {
            String bad = check(sent);
            if (bad != null) return Api.fail(bad);
            JsonObject question = new JsonObject();
            question.addProperty("id", questions.size() + 1);
            copyTexts(sent, question);
            question.addProperty("providerID", acc.id);
            question.addProperty("providerName", acc.gamerTag);
            question.addProperty("status", PENDING);
            questions.add(question);
            return Api.reply(100);
        }
        if (!acc.permissions.contains("MODERATOR") && !acc.permissions.contains("ADMIN"))
            return Api.fail("Only moderators review questions.");
        if (sub == 1039) {
            JsonArray pending = new JsonArray();
            for (JsonObject question : questions)
                if (question.get("status").getAsInt() == PENDING) pending.add(question.deepCopy());
            JsonObject r = Api.reply(100);
            r.add("questions", pending);
            return r;
        }
        int id = Api.intField(sent, "id");
        JsonObject question = id >= 1 && id <= questions.size() ? questions.get(id - 1) : null;
        if (question == null || question.get("status").getAsInt() != PENDING) return Api.fail("No such pending question.");
        if (sub == 1038) {
            question.addProperty("status", DISAPPROVED);
            return Api.reply(100);
        }
        String bad = check(sent);
        if (bad != null) return Api.fail(bad);
        copyTexts(sent, question);
        question.addProperty("status", APPROVED);
        return Api.reply(100);
    }

    /** The approved questions: questionText, option1 … option4 and answer (1-4), oldest first. */
    public static synchronized List<JsonObject> approved() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject question : questions)
            if (question.get("status").getAsInt() == APPROVED) list.add(question.deepCopy());
        return list;
    }

    static String check(JsonObject question) {
        for (String key : TEXTS) {
            String text = Api.stringField(question, key);
            if (text == null || text.trim().isEmpty()) return "All fields must be filled.";
        }
        int answer = Api.intField(question, "answer");
        return answer < 1 || answer > 4 ? "The right answer must be one of the four options." : null;
    }

    static void copyTexts(JsonObject from, JsonObject to) {
        for (String key : TEXTS) to.addProperty(key, Api.stringField(from, key).trim());
        to.addProperty("answer", Api.intField(from, "answer"));
    }
}
