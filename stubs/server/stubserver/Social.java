// Stands in for the friends and private-chat part of the app's own API server: friendships, friend requests,
// blocks and chat sessions between the accounts of Api, kept in memory. It also queues, per account, the push
// messages the server would hand to FCM (a friend request, an accepted request, a chat message); GET
// /stand-in/pushes/<account id> takes them, as FCM would deliver them to that account's device.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Social {

    static final int REQUESTED = 1, REQUEST = 2, FRIEND = 3;

    static final class Session {
        int id, lowerId, upperId;
        final List<JsonObject> messages = new ArrayList<>();
    }

    final Api api;
    /** For each account, the ids of its friends. */
    final Map<Integer, Set<Integer>> friends = new HashMap<>();
    /** For each account, the ids of the accounts whose friend request it has not answered, oldest first. */
    final Map<Integer, Set<Integer>> requests = new HashMap<>();
    /** For each account, the ids it has blocked. */
    final Map<Integer, Set<Integer>> blocked = new HashMap<>();
    final Map<String, Session> sessionsByPair = new HashMap<>();
    final Map<Integer, Session> sessions = new HashMap<>();
    final Map<Integer, List<JsonObject>> pushes = new HashMap<>();
    int nextSessionId = 1, nextMessageId = 1, nextNotificationId = 1;

    Social(Api api) {
        this.api = api;
    }

    /** 1003: the account with this gamer tag (account.username). */
    JsonObject lookup(String gamerTag) {
        Api.Account acc = gamerTag == null ? null : api.byTag.get(gamerTag.toLowerCase());
        if (acc == null) return Api.fail("No player has this gamer tag.");
        JsonObject a = new JsonObject();
        a.addProperty("id", acc.id);
        a.addProperty("gamerTag", acc.gamerTag);
        JsonObject r = Api.reply(100);
        r.add("account", a);
        return r;
    }

    /** 1009/50000-50006 for the signed-in account; friend.id names the other player. */
    JsonObject friends(Api.Account acc, int sub, int otherId) {
        Api.Account other = api.accounts.get(otherId);
        switch (sub) {
            case 50000:
                return list(acc.id, true);
            case 50001:
                if (other == null) return Api.fail("No such player.");
                return list(other.id, other == acc);
            case 50002:
                if (!of(requests, acc.id).remove(otherId)) return Api.fail("This player has sent you no friend request.");
                of(friends, acc.id).add(otherId);
                of(friends, otherId).add(acc.id);
                push(otherId, notify(acc.gamerTag + " accepted your friend request.", "friend_accepted"));
                return Api.reply(100);
            case 50003:
                if (other == null || other == acc) return Api.fail("No such player.");
                if (of(friends, acc.id).contains(otherId)) return Api.fail("You are already friends.");
                if (of(blocked, otherId).contains(acc.id)) return Api.fail("This player does not accept your requests.");
                of(blocked, acc.id).remove(otherId);
                if (of(requests, acc.id).contains(otherId)) return friends(acc, 50002, otherId);
                if (of(requests, otherId).add(acc.id)) push(otherId, friendRequest(acc));
                return Api.reply(100);
            case 50004:
                if (!of(requests, acc.id).remove(otherId)) return Api.fail("This player has sent you no friend request.");
                return Api.reply(100);
            case 50005:
                if (!of(friends, acc.id).remove(otherId)) return Api.fail("You are not friends.");
                of(friends, otherId).remove(acc.id);
                return Api.reply(100);
            case 50006:
                if (other == null || other == acc) return Api.fail("No such player.");
                of(friends, acc.id).remove(otherId);
                of(friends, otherId).remove(acc.id);
                of(requests, acc.id).remove(otherId);
                of(requests, otherId).remove(acc.id);
                of(blocked, acc.id).add(otherId);
                return Api.reply(100);
        }
        return Api.fail("Unknown request");
    }

    /** The friends of an account and, when it asks for its own list, the requests it sent and received. */
    JsonObject list(int id, boolean own) {
        JsonArray list = new JsonArray();
        if (own) {
            for (int from : of(requests, id)) list.add(friend(from, REQUEST));
            for (Map.Entry<Integer, Set<Integer>> e : requests.entrySet())
                if (e.getValue().contains(id)) list.add(friend(e.getKey(), REQUESTED));
        }
        for (int friend : of(friends, id)) list.add(friend(friend, FRIEND));
        JsonObject r = Api.reply(100);
        r.add("friends", list);
        return r;
    }

    JsonObject friend(int id, int status) {
        Api.Account acc = api.accounts.get(id);
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("gamerTag", acc.gamerTag);
        f.addProperty("status", status);
        return f;
    }

    /** 1009/1119-1123: player.id names the partner (1119, 1120), chatSession.id the session (1121-1123). */
    JsonObject chat(Api.Account acc, int sub, int playerId, int sessionId, String message) {
        if (sub == 1119 || sub == 1120) {
            Api.Account partner = api.accounts.get(playerId);
            if (partner == null || partner == acc) return Api.fail("No such player.");
            String pair = Math.min(acc.id, playerId) + "-" + Math.max(acc.id, playerId);
            Session session = sessionsByPair.get(pair);
            if (session == null && sub == 1119) {
                session = new Session();
                session.id = nextSessionId++;
                session.lowerId = Math.min(acc.id, playerId);
                session.upperId = Math.max(acc.id, playerId);
                sessionsByPair.put(pair, session);
                sessions.put(session.id, session);
            }
            JsonObject r = Api.reply(100);
            if (session != null) r.add("chatSession", session(session, playerId));
            return r;
        }
        Session session = sessions.get(sessionId);
        if (session == null || (session.lowerId != acc.id && session.upperId != acc.id))
            return Api.fail("No such chat.");
        switch (sub) {
            case 1121:
                if (message == null || message.isEmpty()) return Api.fail("Empty message.");
                JsonObject m = new JsonObject();
                m.addProperty("id", nextMessageId++);
                m.addProperty("ownerID", acc.id);
                m.addProperty("ownerName", acc.gamerTag);
                m.addProperty("message", message);
                m.addProperty("datetime", System.currentTimeMillis());
                session.messages.add(m);
                JsonObject data = new JsonObject();
                data.addProperty("action", "RECEIVE_CHAT_MESSAGE");
                data.addProperty("chat_message", m.toString());
                push(session.lowerId == acc.id ? session.upperId : session.lowerId, data);
                return Api.reply(100);
            case 1122:
                JsonArray history = new JsonArray();
                for (int i = session.messages.size() - 1; i >= 0; i--) history.add(session.messages.get(i));
                JsonObject r = Api.reply(100);
                r.add("chatMessages", history);
                return r;
            case 1123:
                session.messages.clear();
                return Api.reply(100);
        }
        return Api.fail("Unknown request");
    }

    static JsonObject session(Session session, int targetId) {
        JsonObject s = new JsonObject();
        s.addProperty("id", session.id);
        s.addProperty("lowerID", session.lowerId);
        s.addProperty("upperID", session.upperId);
        s.addProperty("targetID", targetId);
        return s;
    }

    /** A push of type NOTIFICATION whose buttons accept (50002) or block (50006) the sender. */
    JsonObject friendRequest(Api.Account from) {
        JsonObject account = new JsonObject();
        account.addProperty("id", from.id);
        JsonObject notification = new JsonObject();
        notification.addProperty("title", "Friend request");
        notification.addProperty("content", from.gamerTag + " wants to be your friend.");
        notification.addProperty("tag", "friend_request");
        notification.addProperty("id", nextNotificationId++);
        JsonObject open = new JsonObject();
        open.addProperty("request", 1001);
        notification.add("action", open);
        JsonArray buttons = new JsonArray();
        for (Object[] b : new Object[][]{{"Accept", 50002}, {"Block", 50006}}) {
            JsonObject action = new JsonObject();
            action.addProperty("request", (Integer) b[1]);
            action.add("account", account);
            JsonObject button = new JsonObject();
            button.addProperty("title", (String) b[0]);
            button.add("action", action);
            buttons.add(button);
        }
        notification.add("buttons", buttons);
        JsonObject data = new JsonObject();
        data.addProperty("type", "NOTIFICATION");
        data.addProperty("notification", notification.toString());
        return data;
    }

    static JsonObject notify(String message, String tag) {
        JsonObject data = new JsonObject();
        data.addProperty("action", "NOTIFY");
        data.addProperty("notification_title", "CafeGame");
        data.addProperty("notification_message", message);
        data.addProperty("notification_tag", tag);
        return data;
    }

    void push(int accountId, JsonObject data) {
        pushes.computeIfAbsent(accountId, k -> new ArrayList<>()).add(data);
    }

    /** The pushes queued for an account, oldest first; taking them empties the queue. */
    JsonArray takePushes(int accountId) {
        JsonArray all = new JsonArray();
        List<JsonObject> queued = pushes.remove(accountId);
        if (queued != null) queued.forEach(all::add);
        return all;
    }

    static Set<Integer> of(Map<Integer, Set<Integer>> map, int id) {
        return map.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }
}
