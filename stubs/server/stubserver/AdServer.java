// Stands in for the Dallero ad SDK's server (https://api2.sdk-host.example/, form-POSTs to api/v2/…): it registers
// devices, initializes the apps whose token it knows (their settings and ad units), serves an HTML ad per load
// request, checks an ad's show token once before it is shown, and takes the shown ads' statistics. It also serves
// the ads' pages and the SDK's start page. All state is in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AdServer {

    static final String BASE_URL = "https://api2.sdk-host.example/";

    /** An app of the ad network: its token and its ad units (unit code to type and media: 0 page, 1 video). */
    static final class App {
        final String token;
        final Map<String, String> units = new HashMap<>();
        final Map<String, Integer> media = new HashMap<>();

        App(String token) {
            this.token = token;
        }
    }

    /** A served ad: its id, unit, the token /show checks, and what its statistics reported. */
    static final class Ad {
        int id;
        String unit, showToken;
        boolean shown, clicked, closed;
    }

    final Map<String, App> apps = new HashMap<>();
    final Map<String, Ad> adsByToken = new HashMap<>();
    final Map<Integer, Ad> ads = new HashMap<>();
    int nextDevice = 1, nextAd = 1;

    AdServer() {
        // The app's key (its strings_ads.xml) is the token of its one app here, and the code of its rewarded unit;
        // a second rewarded unit plays videos.
        App app = new App("cafegame-ads");
        app.units.put("cafegame-ads", "REWARD");
        app.media.put("cafegame-ads", 0);
        app.units.put("cafegame-ads-video", "REWARD");
        app.media.put("cafegame-ads-video", 1);
        apps.put(app.token, app);
    }

    /** Answers a POST to api/v2/<what>: {status, JSON body}. */
    synchronized Object[] handle(String what, String form) {
        Map<String, String> params = parse(form);
        App app = apps.get(params.get("token"));
        switch (what) {
            case "register":
                return ok("did", nextDevice++);
            case "initialize":
                return app == null ? error(404, 4001) : new Object[]{200, initialize(app)};
            case "token-valid":
                return app == null ? error(404, 4004) : ok("code", 2000);
            case "load":
                if (app == null) return error(404, 4001);
                if (!app.units.containsKey(params.get("unit"))) return error(404, 4008);
                return new Object[]{200, load(params.get("unit"), app.media.get(params.get("unit")))};
            case "show": {
                Ad ad = adsByToken.get(params.get("token"));
                if (ad == null || ad.shown) return error(404, 4003);
                ad.shown = true;
                return ok("code", 2000);
            }
            case "statistics": {
                Ad ad = adsByToken.get(params.get("token"));
                if (ad == null || !ad.shown) return error(404, 4003);
                if ("2".equals(params.get("action"))) ad.clicked = true;
                if ("1".equals(params.get("close"))) ad.closed = true;
                System.err.println("ad " + ad.id + " statistics: action " + params.get("action") + ", close " + params.get("close"));
                return ok("code", 2000);
            }
            case "install":
            case "uninstall":
            case "setsdklog":
                return ok("code", 2000);
            default:
                return error(404, 3002);
        }
    }

    JsonObject initialize(App app) {
        Date now = new Date();
        JsonObject reply = new JsonObject();
        reply.addProperty("token", app.token);
        reply.addProperty("cache", 15);
        reply.addProperty("track", 10);
        reply.addProperty("image_close_timer", 3000);
        reply.addProperty("video_close_timer", 5000);
        reply.addProperty("sdk_base_url", BASE_URL);
        reply.addProperty("responseTime", new SimpleDateFormat("HH:mm:ss").format(now));
        reply.addProperty("responseDate", new SimpleDateFormat("yyyy-MM-dd").format(now));
        reply.addProperty("duplication_check", false);
        reply.addProperty("interval_process", 0);
        reply.addProperty("display_exit_dialog", false);
        reply.addProperty("start_pic_url", BASE_URL + "assets/endpics/start_load.html");
        reply.add("cache_ad", new JsonArray());
        JsonArray units = new JsonArray();
        int id = 1;
        for (Map.Entry<String, String> e : app.units.entrySet()) {
            JsonObject unit = new JsonObject();
            unit.addProperty("id", id++);
            unit.addProperty("unit_id", e.getKey());
            unit.addProperty("name", e.getKey());
            unit.addProperty("type", e.getValue());
            unit.addProperty("is_for_time", false);
            unit.addProperty("interval", "1");
            units.add(unit);
        }
        reply.add("units", units);
        return reply;
    }

    /** A video ad's page is its end page; its video is not served here (the stand-in holds no video file). */
    JsonObject load(String unit, int media) {
        Ad ad = new Ad();
        ad.id = nextAd++;
        ad.unit = unit;
        ad.showToken = UUID.randomUUID().toString();
        ads.put(ad.id, ad);
        adsByToken.put(ad.showToken, ad);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", ad.id);
        reply.addProperty("key", "ad-" + ad.id);
        reply.addProperty("token", ad.showToken);
        reply.addProperty("media_type", media);
        if (media == 1) {
            reply.addProperty("video_url", BASE_URL + "videos/" + ad.id + ".mp4");
            reply.addProperty("force_link", true);
            reply.addProperty("action_text", "Install");
        }
        reply.addProperty("url", BASE_URL + "creatives/" + ad.id + ".html");
        reply.addProperty("click_url", "adservice?type=1&close=1&destination=" + BASE_URL + "landing/" + ad.id);
        reply.addProperty("title", "Ad " + ad.id);
        return reply;
    }

    /** The page of a served ad, or the start page; null for anything else. */
    synchronized String page(String path) {
        if (path.equals("/assets/endpics/start_load.html")) return "<html><body>Loading…</body></html>";
        if (!path.matches("/creatives/\\d+\\.html")) return null;
        Ad ad = ads.get(Integer.parseInt(path.replaceAll("\\D", "")));
        if (ad == null) return null;
        return "<html><body style=\"background:#FFB300\"><h1>Ad " + ad.id + "</h1>"
                + "<a href=\"adservice?type=1&close=1&event=click&destination=" + BASE_URL + "landing/" + ad.id + "\">Open</a> "
                + "<a href=\"intent:finish\">Close</a></body></html>";
    }

    static Object[] ok(String key, int value) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, value);
        return new Object[]{200, reply};
    }

    /** An error reply: its code, and no data. */
    static Object[] error(int status, int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.add("data", JsonNull.INSTANCE);
        return new Object[]{status, reply};
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
