package com.taldeza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.taldeza.dataClasses.Data;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.ApiClient;
import unnamed.ConfigCrypto;

/**
 * Starts the stand-in game server (stubs/server, stubserver.GameServer) as its own process, once per JVM: an
 * HTTPS server started inside the Robolectric sandbox fails its handshake. Its output goes to System.err. A
 * stand-in already listening on port 443 (from an earlier start) is reused. The process is killed at JVM exit.
 */
public final class StandInServer {

    private StandInServer() {
    }

    public static synchronized void start() {
        // A system property, not a static field: Robolectric loads this class once per sandbox.
        if (System.getProperty("stubserver.started") != null || listening(443)) return;
        // The server keystore is expected next to the trust store, which defaults to the
        // stub-certs folder under target.
        String trustStore = System.getProperty("javax.net.ssl.trustStore", "target/stub-certs/truststore.p12");
        File keystore = new File(new File(trustStore).getParentFile(), "server.p12");
        // Prefers Surefire's test class path when it is set, falling back to this JVM's own.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        try {
            Process process = new ProcessBuilder(java, "-cp", classPath, "stubserver.GameServer", keystore.getPath())
                    .redirectErrorStream(true).start();
            // Destroyed at JVM exit so the server does not outlive the run.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            CountDownLatch ready = new CountDownLatch(1);
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        System.err.println("[stand-in] " + line);
                        // The latch opens on the first ready line, and the reader keeps echoing
                        // and draining afterwards.
                        if (line.contains("stand-in server ready")) ready.countDown();
                    }
                } catch (Exception ignored) {
                }
            }, "stand-in-output");
            // A daemon thread, so it never keeps the JVM alive.
            reader.setDaemon(true);
            reader.start();
            // Up to 300 waits of 100 ms, 30 s in all, checking between waits whether the child
            // exited early.
            for (int i = 0; i < 300 && !ready.await(100, TimeUnit.MILLISECONDS); i++)
                if (!process.isAlive()) throw new IllegalStateException("stand-in server exited with " + process.exitValue());
            // Still not ready after the loop, so the child is killed before failing.
            if (ready.getCount() > 0) {
                process.destroy();
                throw new IllegalStateException("stand-in server not ready after 30 s");
            }
            // Set only on success, so after a failed start the next call tries again.
            System.setProperty("stubserver.started", "true");
        } catch (InterruptedException | java.io.IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** The signed-in account as the stand-in keeps it: request 1009 with the stored credentials, as AccountManager.syncAccount asks. */
    public static Data account(Context context) {
        Data credentials = ConfigCrypto.loadCredentials(context);
        // The stored credential object is reused with only its request code replaced.
        credentials.request = 1009;
        return ApiClient.send(credentials, Data.class);
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            // Uses a 500 ms connect timeout; any exception, refused or timed out, counts as not
            // listening.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idles before each re-check so that posted callbacks can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads real time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever the satisfying event posted, so callers see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
