// Stands in for the app's own game server (not in this repo): HTTPS on port 443 for the API (POST /v2/) and the
// files the app GETs (avatars /…/profiles/<id>.jpg, game icons /…/games/<id>-icon.png, web-game pages), and the TCP game socket
// on port 2345, and the Dallero ad server (AdServer: POST /api/v2/…, its ads' pages). Start:
// java -cp <test class path> stubserver.GameServer <keystore.p12>; prints "stand-in server ready" once both ports
// listen and runs until killed.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {

    static final Pattern AVATAR = Pattern.compile(".*/profiles/(\\d+)\\.jpg");
    static final Pattern ICON = Pattern.compile(".*/games/([^/]+)-icon\\.png");
    static final Map<String, byte[]> icons = new ConcurrentHashMap<>();

    final Api api = new Api();
    final AdServer adServer = new AdServer();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String keystore = args.length > 0 ? args[0] : "target/stub-certs/server.p12";
        GameServer server = new GameServer();
        InetAddress lo = InetAddress.getLoopbackAddress();

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", server::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        ServerSocket tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(lo, 2345));
        Games.registerAll();
        new Thread(() -> GameSocket.accept(tcp, server.api), "tcp-accept").start();

        System.out.println("stand-in server ready");
        System.out.flush();
    }

    void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m;
            String page;
            if ("POST".equals(ex.getRequestMethod()) && path.matches("/v2/?")) {
                JsonObject q = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject r = api.handle(q);
                System.err.println("api " + Api.intField(q, "request") + "/" + Api.intField(q, "subRequest") + "/"
                        + Api.intField(q, "lowerSubRequest") + " -> " + Api.intField(r, "response"));
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/api/v2/")) {
                Object[] r = adServer.handle(path.substring("/api/v2/".length()),
                        new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                System.err.println("ad server " + path + " -> " + r[0]);
                send(ex, (int) r[0], "application/json; charset=utf-8", r[1].toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) && (page = adServer.page(path)) != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/store/purchases")) {
                boolean sold = api.store.recordSale(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject());
                send(ex, sold ? 200 : 400, "text/plain", (sold ? "recorded" : "refused").getBytes());
            } else if ("GET".equals(ex.getRequestMethod()) && (m = AVATAR.matcher(path)).matches()) {
                byte[] jpg = api.avatarOf(Integer.parseInt(m.group(1)));
                if (jpg == null) send(ex, 404, "text/plain", "Not found".getBytes());
                else send(ex, 200, "image/jpeg", jpg);
            } else if ("GET".equals(ex.getRequestMethod()) && (m = ICON.matcher(path)).matches()) {
                send(ex, 200, "image/png", icon(m.group(1)));
            } else if (path.startsWith("/stand-in/")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", Updates.standIn(api, path.substring("/stand-in/".length()), body)
                        .getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) && (m = WebGames.PAGE.matcher(path)).matches()
                    && WebGames.page(m.group(1)) != null) {
                send(ex, 200, "text/html; charset=utf-8", WebGames.page(m.group(1)));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes());
            }
        } catch (Exception e) {
            System.err.println("http error: " + e);
            try {
                send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 96×96 PNG in one colour taken from the game id, made once per id. */
    static byte[] icon(String gameId) {
        return icons.computeIfAbsent(gameId, id -> image(id.hashCode(), "png"));
    }

    /** A 96×96 JPEG in one colour taken from the account id (bots' avatars). */
    static byte[] avatar(int accountId) {
        return image(accountId * 7919, "jpg");
    }

    static byte[] image(int seed, String format) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xffff) / 65536f, 0.6f, 0.9f);
        for (int y = 0; y < 96; y++)
            for (int x = 0; x < 96; x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
