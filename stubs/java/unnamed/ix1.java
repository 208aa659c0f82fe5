package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for an obfuscated URL pinger of the Google Mobile Ads SDK; no ads SDK is served here. Sends a GET and drops the answer. */
public final class ix1 {
    public final void a(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Logger.warn("Error while pinging URL: " + url, e);
        }
    }
}
