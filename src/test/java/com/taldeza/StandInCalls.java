package com.taldeza;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls the stand-in server's own paths (/stand-in/…), which do what the server's publishers and FCM would:
 * publish a release or an asset, take the pushes queued for an account.
 */
public final class StandInCalls {

    private StandInCalls() {
    }

    /** Posts the JSON body to /stand-in/<path> (an empty body for a take) and returns the reply. */
    public static String call(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.gameserver.example/stand-in/" + path).openConnection();
            connection.setRequestMethod("POST");
            // Output must be enabled before getOutputStream is allowed; an empty body is still
            // written and closed.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for error statuses, and the catch below rewraps that with the
            // path.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                // Reads until the server ends the body, holding the whole reply in memory.
                in.transferTo(reply);
                return reply.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in call " + path + " failed", e);
        }
    }
}
