// Stands in for the release and asset part of the app's own API server: the latest release (1000) and the
// downloadable asset files (1041 list, 1042 one file), kept in memory. What a real server would get from its
// publishers comes here through POST /stand-in/release {version, isForce, changes} and POST /stand-in/asset
// {type, name, format, base64}, which tests and the start command call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class Updates {

    static final class Asset {
        String type, name, format;
        byte[] bytes;

        String fileName() {
            return type + "-" + name + "." + format;
        }
    }

    /** The latest release: at first the app's own version, so there is nothing to update to. */
    int version = 98;
    boolean isForce;
    String changes;
    final Map<String, Asset> assets = new LinkedHashMap<>();

    /** 1000: the latest release. */
    JsonObject release() {
        JsonObject info = new JsonObject();
        info.addProperty("version", version);
        info.addProperty("isForce", isForce);
        info.addProperty("changes", changes);
        JsonObject r = Api.reply(100);
        r.add("updateInfo", info);
        return r;
    }

    /** 1041: every asset with the MD5 of its bytes, without the bytes. */
    JsonObject list() {
        JsonArray list = new JsonArray();
        for (Asset asset : assets.values()) {
            JsonObject a = new JsonObject();
            a.addProperty("type", asset.type);
            a.addProperty("name", asset.name);
            a.addProperty("format", asset.format);
            a.addProperty("size", asset.bytes.length);
            a.add("md5", Api.md5(asset.bytes));
            list.add(a);
        }
        JsonObject r = Api.reply(100);
        r.add("assets", list);
        return r;
    }

    /** 1042: the bytes of the asset named "<type>-<name>.<format>". */
    JsonObject file(String fileName) {
        Asset asset = fileName == null ? null : assets.get(fileName);
        if (asset == null) return Api.fail("No such asset.");
        JsonObject a = new JsonObject();
        a.addProperty("name", fileName);
        a.addProperty("base64", Base64.getEncoder().encodeToString(asset.bytes));
        JsonObject r = Api.reply(100);
        r.add("asset", a);
        return r;
    }

    /**
     * The stand-in's own paths under /stand-in/: "release" and "asset" publish, "pushes/<account id>" takes
     * the pushes Social queued for that account.
     */
    static String standIn(Api api, String what, String body) {
        synchronized (api) {
            if (what.startsWith("pushes/")) return api.social.takePushes(Integer.parseInt(what.substring("pushes/".length()))).toString();
            return api.updates.publish(what, JsonParser.parseString(body).getAsJsonObject()).toString();
        }
    }

    JsonObject publish(String what, JsonObject q) {
        if ("release".equals(what)) {
            version = Api.intField(q, "version");
            isForce = q.has("isForce") && q.get("isForce").getAsBoolean();
            changes = Api.stringField(q, "changes");
            return release();
        }
        if ("asset".equals(what)) {
            Asset asset = new Asset();
            asset.type = Api.stringField(q, "type");
            asset.name = Api.stringField(q, "name");
            asset.format = Api.stringField(q, "format");
            asset.bytes = Base64.getDecoder().decode(Api.stringField(q, "base64"));
            assets.put(asset.fileName(), asset);
            return Api.reply(100);
        }
        return Api.fail("Unknown publication");
    }
}
