// Stands in for the app's own API server (POST https://api.gameserver.example/v2/ with the Data JSON both ways):
// clients, accounts, credentials, profile fields and avatars kept in memory, computed from the requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Every request enters through handle, which is synchronized, as are newBot and avatarOf, so these
 * three hold the instance lock while they read or change the maps and counters below. The other
 * methods take no lock of their own.
 */
final class Api {

    /** Server-wide settings the splash reads from the 1062 reply. */
    static final class Settings {
        int gamerTagChangePrice = 100;
        boolean adAvailability = true;
        /**
         * 10 * 60_000 gives 600000 and 5 * 60_000 gives 300000. registerClient sends these values
         * unchanged in coinChargeSettings, next to the two speeds.
         */
        long normalInterval = 10 * 60_000, premiumInterval = 5 * 60_000;
        float normalSpeed = 1, premiumSpeed = 2;
        int coinChargeCap = 100;
        /**
         * Each guest account from guestLogin starts with this many coins. Bots from newBot get
         * none, so their coins stay at 0.
         */
        int startCoins = 1000;
    }

    static final class Account {
        /**
         * A null password marks a profile that is not complete yet: login refuses it, and
         * completeProfile accepts only that case. The credential is set when the account is
         * created and is checked by signedIn on every request that needs a sign-in.
         */
        int id, coins, score, tickets;
        long phoneNumber;
        String gamerTag, password, credential, name, email, bio;
        /**
         * A TreeSet keeps the permissions sorted, so withAccount writes them out in alphabetical
         * order.
         */
        Set<String> permissions = new TreeSet<>();
        byte[] avatar;
    }

    final Settings settings = new Settings();
    final Store store = new Store(this);
    final Map<Integer, Account> accounts = new HashMap<>();
    /**
     * The key is the lower-cased gamer tag, so tags are unique regardless of case. setTag keeps
     * this map in step when a tag changes.
     */
    final Map<String, Account> byTag = new HashMap<>();
    /**
     * Maps a client uuid to a copy of the client object the app sent, plus accountId once an
     * account is linked to it.
     */
    final Map<String, JsonObject> clients = new HashMap<>();
    final Social social = new Social(this);
    final Updates updates = new Updates();
    final SecureRandom random = new SecureRandom();
    /**
     * Guests and bots draw ids from this one counter, so the first id handed out is 1000.
     */
    int nextId = 1000;

    {
        // Instance initializers run in textual order after the field initializers above, so
        // accounts, byTag and nextId already exist when this runs.
        Questions.addModerator(this);
    }

    synchronized JsonObject handle(JsonObject q) {
        // A missing field reads as 0, so a request without subRequest is handled as sub 0.
        int req = intField(q, "request"), sub = intField(q, "subRequest"), lower = intField(q, "lowerSubRequest");
        JsonObject a = obj(q, "account");
        // These request ranges are routed before any sign-in check here. Request 30000 with sub 0
        // goes on to the switch and gets the homepage.
        if (req >= 60000 && req <= 60002) return News.handle(q);
        if (req == 30000 && sub != 0 || req == 30001 || req == 30003) return League.handle(q);
        switch (req) {
            case 1062: return registerClient(q, signedIn(a));
            case 1063: return guestLogin();
            case 1008: return login(stringField(a, "gamerTag"), stringField(a, "password"));
            case 1018: return sub == 1 ? Profile.level(this, q) : avatar(q, sub);
            case 40000: return store.list(q);
            case 1125: return iconMd5(stringField(obj(q, "file"), "name"));
            case 1000: return updates.release();
            case 1041: return updates.list();
            case 1042: return updates.file(stringField(obj(q, "asset"), "name"));
            case 1003: return social.lookup(stringField(a, "username"));
            case 30000:
                if (sub == 0) return Home.homepage();
                break;
            case 1129: return WebGames.leaderboard(this, stringField(q, "gameName"));
            case 1009: break;
            default: return fail("Unknown request");
        }
        // Only request 1009 gets this far: every other request either returned in the switch above
        // or got the default failure.
        Account acc = signedIn(a);
        // -100002 covers both an unknown account id and a credential that does not match.
        if (acc == null) return reply(-100002);
        if (sub == 30002) return League.buyTicket(acc, q);
        // There is no return here, so sub 1130 also reaches case 1130 below. The score goes both
        // to the league and to WebGames.setRecord.
        if (sub == 1130) League.recordScore(acc, intField(obj(q, "game"), "score"));
        if (sub == 1035 || sub == 1038 || sub == 1039 || sub == 1040) return Questions.handle(acc, q);
        switch (sub) {
            case 0: return sync(acc, q);
            case 50000: case 50001: case 50002: case 50003: case 50004: case 50005: case 50006:
                return social.friends(acc, sub, intField(obj(q, "friend"), "id"));
            case 1119: case 1120: case 1121: case 1122: case 1123:
                return social.chat(acc, sub, intField(obj(q, "player"), "id"), intField(obj(q, "chatSession"), "id"),
                        stringField(obj(q, "chatMessage"), "message"));
            // 1018 is served here only with lowerSubRequest 1. Any other value breaks out and
            // fails as unknown.
            case 1018: if (lower == 1) return Profile.level(this, q); break;
            case 1116: return store.buyWithCoins(acc, q);
            case 40001: return store.verify(acc, q);
            case 40003: return store.paymentLink(acc, q);
            case 1036: return store.assets(acc);
            case 1053: return registerClient(q, acc);
            case 1056: return Ads.provider();
            case 1057: return Ads.reward(acc, q);
            case 1015: return setPassword(acc, stringField(a, "password"));
            case 1064: return completeProfile(acc, stringField(a, "gamerTag"), stringField(a, "password"));
            case 1118: return rename(acc, stringField(a, "gamerTag"));
            // A missing phoneNumber clears the stored number to 0.
            case 1020: acc.phoneNumber = a.has("phoneNumber") ? a.get("phoneNumber").getAsLong() : 0; return reply(100);
            case 1021: acc.email = stringField(a, "email"); return reply(100);
            case 1024: acc.name = stringField(a, "name"); return reply(100);
            case 1029: return WebGames.addScore(acc, q);
            case 1130: return WebGames.setRecord(acc, q);
            case 1025:
                String bio = stringField(a, "bio");
                // A null bio is accepted and clears the stored one. A bio of 5001 characters is
                // refused.
                if (bio != null && bio.length() > 5000) return fail("Bio is too long.");
                acc.bio = bio;
                return reply(100);
            case 1019:
                if (lower != 3) break;
                String b64 = stringField(obj(q, "file"), "base64");
                if (b64 == null) return fail("No file.");
                // The MIME decoder skips line breaks and other characters outside the base64
                // alphabet, so wrapped base64 from the app still decodes.
                acc.avatar = Base64.getMimeDecoder().decode(b64);
                return reply(100);
        }
        return fail("Unknown request");
    }

    /** The account named by account.id whose credential matches account.credential, else null. */
    Account signedIn(JsonObject a) {
        Account acc = accounts.get(intField(a, "id"));
        // A missing id reads as 0, which nextId never hands out. A missing credential gives null,
        // which never equals a stored credential.
        return acc != null && acc.credential.equals(stringField(a, "credential")) ? acc : null;
    }

    JsonObject registerClient(JsonObject q, Account acc) {
        // obj gives an empty object when "client" is absent. The deep copy means adding uuid and
        // accountId below does not change the request.
        JsonObject c = obj(q, "client").deepCopy();
        String uuid = stringField(c, "uuid");
        JsonObject r = reply(100);
        // Without a uuid the server makes one and answers 201 instead of 100. The app then stores
        // the uuid from this reply.
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            c.addProperty("uuid", uuid);
            r = reply(201);
        }
        // On 1062 the account is linked only when signedIn matched. A guest splash with no
        // credential stores the client without an accountId.
        if (acc != null) c.addProperty("accountId", acc.id);
        clients.put(uuid, c);
        JsonObject client = new JsonObject();
        client.addProperty("uuid", uuid);
        r.add("client", client);
        r.addProperty("gamerTagChangePrice", settings.gamerTagChangePrice);
        JsonObject ad = new JsonObject();
        ad.addProperty("availability", settings.adAvailability);
        r.add("ad", ad);
        JsonObject cc = new JsonObject();
        cc.addProperty("normalInterval", settings.normalInterval);
        cc.addProperty("normalSpeed", settings.normalSpeed);
        cc.addProperty("premiumInterval", settings.premiumInterval);
        cc.addProperty("premiumSpeed", settings.premiumSpeed);
        cc.addProperty("coinChargeCap", settings.coinChargeCap);
        r.add("coinChargeSettings", cc);
        return r;
    }

    JsonObject guestLogin() {
        // A guest has no password, so login by gamer tag fails until 1015 or 1064 gives it one.
        Account acc = new Account();
        acc.id = nextId++;
        acc.gamerTag = "Guest" + acc.id;
        acc.coins = settings.startCoins;
        acc.credential = newCredential();
        accounts.put(acc.id, acc);
        byTag.put(acc.gamerTag.toLowerCase(), acc);
        return withAccount(reply(100), acc, true);
    }

    /** A bot player for a match seat: an account of its own with a generated avatar. */
    synchronized Account newBot() {
        // A bot is entered in byTag like any other account, so checkTag treats its tag as taken.
        Account bot = new Account();
        bot.id = nextId++;
        bot.gamerTag = "Bot" + bot.id;
        bot.credential = newCredential();
        bot.avatar = GameServer.avatar(bot.id);
        accounts.put(bot.id, bot);
        byTag.put(bot.gamerTag.toLowerCase(), bot);
        return bot;
    }

    JsonObject login(String tag, String password) {
        // Lowering the tag makes the lookup ignore case, matching how byTag is filled.
        Account acc = tag == null ? null : byTag.get(tag.toLowerCase());
        if (acc == null || acc.password == null || !acc.password.equals(password))
            return fail("Wrong gamer tag or password.");
        return withAccount(reply(100), acc, true);
    }

    JsonObject sync(Account acc, JsonObject q) {
        String uuid = stringField(obj(q, "client"), "uuid");
        boolean known = uuid != null && clients.containsKey(uuid);
        // 200 makes the app send its device info (1009/1053) and store the uuid from the 201 reply.
        JsonObject r = withAccount(reply(known ? 100 : 200), acc, false);
        if (known) {
            // A known uuid is re-linked to whichever account synced last.
            clients.get(uuid).addProperty("accountId", acc.id);
            JsonObject client = new JsonObject();
            client.addProperty("uuid", uuid);
            r.add("client", client);
        }
        return r;
    }

    JsonObject setPassword(Account acc, String password) {
        // Unlike completeProfile, this also replaces an existing password. It returns the
        // credential again.
        String bad = checkPassword(password);
        if (bad != null) return fail(bad);
        acc.password = password;
        return withAccount(reply(100), acc, true);
    }

    JsonObject completeProfile(Account acc, String tag, String password) {
        if (acc.password != null) return fail("This profile is already complete.");
        // The password is checked before the tag, so only the first error found is reported.
        String bad = checkPassword(password);
        if (bad == null) bad = checkTag(acc, tag);
        if (bad != null) return fail(bad);
        setTag(acc, tag);
        acc.password = password;
        return withAccount(reply(100), acc, true);
    }

    JsonObject rename(Account acc, String tag) {
        String bad = checkTag(acc, tag);
        if (bad != null) return fail(bad);
        // The tag is checked before the price, so an invalid tag costs nothing. For example, 150
        // coins and a price of 100 leave 50.
        if (acc.coins < settings.gamerTagChangePrice) return fail("Not enough coins.");
        acc.coins -= settings.gamerTagChangePrice;
        setTag(acc, tag);
        return withAccount(reply(100), acc, false);
    }

    /** 1018/3 avatar bytes and 1018/4 their MD5, for player.id (or account.id when that is absent). */
    JsonObject avatar(JsonObject q, int sub) {
        int id = intField(obj(q, "player"), "id");
        // A player.id of 0, meaning absent, falls back to the caller's account.id.
        Account acc = accounts.get(id != 0 ? id : intField(obj(q, "account"), "id"));
        // Only sub 3 (the bytes) and sub 4 (the MD5) are answered. Any other sub fails, as does an
        // account with no avatar.
        if (acc == null || acc.avatar == null || (sub != 3 && sub != 4)) return fail("No avatar.");
        JsonObject file = new JsonObject();
        if (sub == 3) file.addProperty("base64", Base64.getEncoder().encodeToString(acc.avatar));
        else file.add("md5", md5(acc.avatar));
        JsonObject r = reply(100);
        r.add("file", file);
        return r;
    }

    /** 1125: MD5 of the icon GET /…/games/<id>-icon.png serves. */
    JsonObject iconMd5(String name) {
        if (name == null || !name.endsWith("-icon.png")) return fail("No such file.");
        // For "x/games/7-icon.png", f is "7-icon.png", and the id passed to GameServer.icon is
        // "7".
        String f = name.substring(name.lastIndexOf('/') + 1);
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.add("md5", md5(GameServer.icon(f.substring(0, f.length() - "-icon.png".length()))));
        JsonObject r = reply(100);
        r.add("file", file);
        return r;
    }

    synchronized byte[] avatarOf(int id) {
        Account acc = accounts.get(id);
        return acc == null ? null : acc.avatar;
    }

    String checkTag(Account acc, String tag) {
        // Tags are 4 to 20 characters of ASCII letters, digits, dot, hyphen and underscore, and
        // may not start or end with a dot.
        if (tag == null || tag.length() < 4 || tag.length() > 20 || !tag.matches("^[a-zA-Z0-9.\\-_]+$")
                || tag.startsWith(".") || tag.endsWith("."))
            return "Invalid gamer tag.";
        Account owner = byTag.get(tag.toLowerCase());
        // The account's own tag does not count as taken, so rename may change only its case, and
        // that still costs the price.
        return owner != null && owner != acc ? "This gamer tag is taken." : null;
    }

    static String checkPassword(String p) {
        // \p{L} matches a letter of any script. So "пароль1" passes, while "123456" fails for lack
        // of a letter.
        if (p == null || p.length() < 6 || !p.matches(".*\\d.*") || !p.matches(".*\\p{L}.*"))
            return "Password must be at least 6 characters with a letter and a digit.";
        return null;
    }

    void setTag(Account acc, String tag) {
        // The old key must be removed first; otherwise the old tag would stay reserved and still
        // find this account at login.
        byTag.remove(acc.gamerTag.toLowerCase());
        acc.gamerTag = tag;
        byTag.put(tag.toLowerCase(), acc);
    }

    String newCredential() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        // Formatter prints a negative byte as its unsigned two-digit value, so the 16 bytes always
        // give 32 hex characters.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Adds account{id, gamerTag, coins, profile fields, permissions} and, for logins, the credential. */
    static JsonObject withAccount(JsonObject r, Account acc, boolean credential) {
        JsonObject a = new JsonObject();
        a.addProperty("id", acc.id);
        // The credential goes out only when the flag is set, which is for logins, password changes
        // and completed profiles.
        if (credential) a.addProperty("credential", acc.credential);
        a.addProperty("gamerTag", acc.gamerTag);
        a.addProperty("coins", acc.coins);
        a.addProperty("phoneNumber", acc.phoneNumber);
        // Gson stores a null string as JSON null, so an unset name, email or bio is still sent,
        // with a null value.
        a.addProperty("name", acc.name);
        a.addProperty("email", acc.email);
        a.addProperty("bio", acc.bio);
        JsonArray perms = new JsonArray();
        acc.permissions.forEach(perms::add);
        a.add("permissions", perms);
        r.add("account", a);
        return r;
    }

    static JsonArray md5(byte[] bytes) {
        JsonArray arr = new JsonArray();
        try {
            // The 16 digest bytes are added as signed numbers from -128 to 127, not as hex.
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) arr.add(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return arr;
    }

    /**
     * 100 means success; fail uses -100 and adds a message.
     */
    static JsonObject reply(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("response", code);
        return r;
    }

    static JsonObject fail(String message) {
        JsonObject r = reply(-100);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Each helper below accepts a null object or a missing or wrongly typed field. They then
        // give an empty object, 0 or null instead of throwing.
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static int intField(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // A string primitive that is not a number still reaches getAsInt, which throws
        // NumberFormatException for it.
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
    }

    static String stringField(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}
