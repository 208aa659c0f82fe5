// Stands in for the game server's TCP socket (main.game-server.example:2345, main.server.example:2345). A frame,
// both ways, is a 10-byte header of digit values 0-9 (most significant first) giving the body length, then the
// UTF-8 JSON body. The first frame is the handshake Data, answered with {"response":100}; then
// {"gameRequest":102} goes out every 5 s as keep-alive (the client's read timeout is 15 s). A handshake or frame
// {request:1009, subRequest:1128, gameSettings:{gameID}} joins a match (Match); a handshake {request:1009,
// subRequest:2005, gameRequest:2002, gameSettings:{lobbyID, lastMessageNumber}} resumes the seat after a drop,
// resending the frames after the lastMessageNumber-th (counted from the handshake's reply, pings included).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class GameSocket implements Runnable {

    static final int MAX_BODY = 10 * 1024 * 1024;
    static final ScheduledExecutorService timer = Executors.newScheduledThreadPool(1, r -> {
        Thread t = new Thread(r, "tcp-ping");
        t.setDaemon(true);
        return t;
    });

    final Socket socket;
    final Api api;
    OutputStream out;
    ScheduledFuture<?> ping;
    Match match;
    int seat;
    /** Every frame sent since the join, so a resumed seat can get what it missed. */
    List<JsonObject> sent = new ArrayList<>();
    /** The socket that resumed this one's seat: a frame the match hands this one after the resume goes there. */
    GameSocket successor;

    GameSocket(Socket socket, Api api) {
        this.socket = socket;
        this.api = api;
    }

    static void accept(ServerSocket server, Api api) {
        while (true) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                new Thread(new GameSocket(s, api), "tcp-" + s.getPort()).start();
            } catch (IOException e) {
                System.err.println("tcp accept: " + e);
            }
        }
    }

    @Override
    public void run() {
        try (socket) {
            InputStream in = socket.getInputStream();
            out = socket.getOutputStream();
            JsonObject hello = read(in);
            if (hello == null) return;
            System.err.println("tcp handshake " + Api.intField(hello, "request") + "/" + Api.intField(hello, "subRequest")
                    + " account " + Api.intField(Api.obj(hello, "account"), "id"));
            if (Api.intField(hello, "subRequest") == 2005 && Api.intField(hello, "gameRequest") == 2002) resume(hello);
            else {
                send(Api.reply(100));
                onFrame(hello);
            }
            JsonObject keepAlive = new JsonObject();
            keepAlive.addProperty("gameRequest", 102);
            ping = timer.scheduleAtFixedRate(() -> send(keepAlive), 5, 5, TimeUnit.SECONDS);
            for (JsonObject frame; (frame = read(in)) != null; )
                onFrame(frame);
        } catch (Exception e) {
            System.err.println("tcp closed: " + e);
        } finally {
            if (ping != null) ping.cancel(false);
        }
    }

    /** Join requests, then the seat's frames to its match; the client's ping answers ({"gameRequest":102}) need nothing. */
    void onFrame(JsonObject frame) {
        if (Api.intField(frame, "request") == 1009 && Api.intField(frame, "subRequest") == 1128) join(frame);
        else if (match != null && Api.intField(frame, "gameRequest") != 102) match.onFrame(seat, frame);
    }

    void join(JsonObject frame) {
        Api.Account acc;
        synchronized (api) {
            acc = api.signedIn(Api.obj(frame, "account"));
        }
        if (acc == null) {
            send(Api.reply(-100002));
            return;
        }
        String gameId = Api.stringField(Api.obj(frame, "gameSettings"), "gameID");
        if (WebGames.isWebGame(gameId)) WebGames.joinLobby(this, acc, frame);
        else if (acc.coins < Match.ENTRY_FEE) toast("Not enough coins.");
        else if (!Match.join(api, this, acc, gameId)) toast("Unknown game.");
    }

    void toast(String message) {
        JsonObject toast = new JsonObject();
        toast.addProperty("message", message);
        JsonObject r = Api.reply(-100);
        r.add("toast", toast);
        send(r);
    }

    /** Takes over the seat of the same account in the match named by lobbyID and resends what it missed. */
    void resume(JsonObject hello) {
        JsonObject settings = Api.obj(hello, "gameSettings");
        Match m = Match.byLobby.get(String.valueOf(Api.stringField(settings, "lobbyID")));
        Api.Account acc;
        synchronized (api) {
            acc = api.signedIn(Api.obj(hello, "account"));
        }
        int seat = -1;
        if (m != null && acc != null)
            for (int s = 0; s < m.seats(); s++)
                if (m.playerId(s) == acc.id && !m.isBot(s)) seat = s;
        if (seat < 0) {
            send(Api.reply(100));
            return;
        }
        GameSocket old = m.sockets[seat];
        synchronized (old) {
            synchronized (this) {
                sent = old.sent;
                // The dropped socket keeps no part in the seat: its late pings go nowhere.
                old.sent = new ArrayList<>();
                old.match = null;
                old.successor = this;
                try {
                    old.socket.close();
                } catch (IOException ignored) {
                }
                match = m;
                this.seat = seat;
                m.sockets[seat] = this;
                for (int i = Math.max(0, Api.intField(settings, "lastMessageNumber") + 1); i < sent.size(); i++)
                    write(sent.get(i));
            }
        }
    }

    /** Writes one frame and keeps it for a resume. */
    synchronized void send(JsonObject body) {
        if (successor != null) {
            successor.send(body);
            return;
        }
        sent.add(body);
        write(body);
    }

    /** Writes one frame; a failed write closes the socket, which ends the reader. */
    synchronized void write(JsonObject body) {
        try {
            byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
            byte[] head = new byte[10];
            for (int i = 9, n = b.length; i >= 0; i--, n /= 10)
                head[i] = (byte) (n % 10);
            out.write(head);
            out.write(b);
            out.flush();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads one frame, or null at end of stream. */
    static JsonObject read(InputStream in) throws IOException {
        byte[] head = in.readNBytes(10);
        if (head.length < 10) return null;
        long len = 0;
        for (byte d : head) {
            if (d < 0 || d > 9) throw new IOException("bad frame header digit " + d);
            len = len * 10 + d;
        }
        if (len > MAX_BODY) throw new IOException("frame too long: " + len);
        byte[] body = in.readNBytes((int) len);
        if (body.length < len) return null;
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
