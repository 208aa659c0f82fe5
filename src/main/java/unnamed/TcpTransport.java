/*
 * Runs one process-wide TCP client whose state is all static. setupNetwork opens a session and
 * sends a first message, flushQueue frames and writes queued payloads, and startReader decodes
 * incoming frames and passes each copy to up to two message listeners on the shared pool. A frame
 * is a 10-byte header followed by the payload, and the header holds the payload length as one
 * decimal digit value (0–9, not ASCII) per byte, most significant first. After a read or write
 * failure retryConnect waits, then reconnects with a resume request. After three retries it
 * disconnects. lastConnectTime tags each connection so that a reader of an older socket stops.
 */
package unnamed;

import android.util.Log;

import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.GameSettingsClass;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpTransport {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Zero for the first connection of a session. Each retry increments it, and the queue reset
     * and the onConnectStart/onConnectSuccess callbacks happen only at zero.
     */
    public static int generation;
    public static boolean connected = false;
    public static boolean reconnecting = false;
    /**
     * Starts at -1 and is incremented once per received frame, so it is the index of the last
     * frame. Resume requests send it.
     */
    public static int lastMessageNumber = -1;
    public static MessageListener primaryMessageListener;
    public static MessageListener secondaryMessageListener;

    public static ConnectionStateListener primaryStateListener;
    public static ConnectionStateListener secondaryStateListener;
    /**
     * Payloads waiting to be sent; index 0 goes out next.
     */
    public static final List<byte[]> pendingQueue = new ArrayList<>();
    public static AccountData accountData;
    public static Socket socket;
    public static InputStream inputStream;
    public static OutputStream outputStream;
    /**
     * Set on each successful connect. A reader captures it at start and stops once a newer
     * connection changes it.
     */
    public static long lastConnectTime;
    public static int retryCount;

    /**
     * Counts header plus payload bytes in both directions. It is reset only when generation is
     * zero.
     */
    public static long bytesTransferred = 0L;

    /**
     * Each close has its own try, so a failure on one stream still lets the others and the socket
     * close. Every reference is nulled either way.
     */
    public static void closeStreams() {
        try {
            if (outputStream != null)
                outputStream.close();
        } catch (Exception ignored) {
        }
        outputStream = null;
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (Exception ignored) {
        }
        inputStream = null;
        try {
            if (socket != null)
                socket.close();
        } catch (Exception ignored) {
        }
        socket = null;
    }

    public static void shutdownGracefully() {
        Log.wtf("tcp_transport", "shutting down gracefully");
        connected = false;
        closeStreams();
    }

    public static InetSocketAddress getServerAddress() {
        return new InetSocketAddress("main.server.example", 2345);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isReconnecting() {
        return reconnecting;
    }

    /**
     * connected is cleared before the socket closes, so a reader that fails on the closed socket
     * returns without starting a retry.
     */
    public static void disconnect() {
        connected = false;
        closeStreams();
        if (primaryStateListener != null)
            primaryStateListener.onDisconnect();
        if (secondaryStateListener != null)
            secondaryStateListener.onDisconnect();
    }

    /**
     * Runs on the shared pool and is started once per successful connect.
     */
    public static void startReader() {
        executor.execute(() -> {
            long myConnectTime = lastConnectTime;
            try {
                while (connected && myConnectTime == lastConnectTime) {
                    // receive length
                    byte[] buffer = new byte[10];
                    int read, offset = 0;
                    // A read may return fewer bytes than asked, so this loops until 10 bytes
                    // arrive or the stream ends (-1).
                    for (read = 0; read != -1 && offset < 10; offset += read)
                        read = inputStream.read(buffer, offset, 10 - offset);
                    if (read == -1) {
                        throw new IOException("EOF");
                    }
                    int length = 0;
                    // For example, header bytes 0,0,0,0,0,0,0,1,2,3 give 3·1 + 2·10 + 1·100 = 123.
                    for (int i = 9, power = 1; i >= 0; i--, power *= 10) {
                        length += buffer[i] * power;
                    }
                    // Only the decoded total is checked: 0 up to 10,485,760 bytes (10 MiB).
                    if (length < 0 || length > 1024 * 1024 * 10) {
                        throw new IOException("DamagedData");
                    }
                    // receive data
                    buffer = new byte[length];
                    offset = 0;
                    for (read = 0; read != -1 && offset < length; offset += read)
                        read = inputStream.read(buffer, offset, length - offset);
                    if (read == -1) {
                        throw new IOException("EOF");
                    }
                    lastMessageNumber++;
                    bytesTransferred += length + 10;
                    // The frame has already been counted, but it is not delivered if the
                    // connection was dropped or replaced during the read.
                    if (!connected || myConnectTime != lastConnectTime)
                        break;
                    // Each listener gets its own task on a cached pool, so frames may be handled
                    // concurrently and not strictly in arrival order.
                    byte[] data = Arrays.copyOf(buffer, length);
                    if (primaryMessageListener != null) {
                        executor.execute(() -> primaryMessageListener.onMessage(data));
                    }
                    if (secondaryMessageListener != null) {
                        executor.execute(() -> secondaryMessageListener.onMessage(data));
                    }
                }
            } catch (final Exception e) {
                // A disconnect already in progress (connected false) closes the socket under the
                // reader, and a newer connection replaces the reader's socket. Those failures are
                // expected, so they do not trigger a retry.
                if (!connected || myConnectTime != lastConnectTime)
                    return;
                e.printStackTrace();
                retryConnect();
            }
        });
    }

    /**
     * Starts a fresh session. It resets the retry and message counters and keeps the account for
     * later resume requests. The serialized data becomes the first payload.
     */
    public static void setupNetwork(Data data) {
        Log.wtf("ConnectionState", "setupNetwork");
        closeStreams();
        generation = 0;
        retryCount = 0;
        lastMessageNumber = -1;
        AppConstants.subRequest = data.subRequest;
        accountData = data.account;
        connectAndSend(JsonMapper.toBytes(data));

    }

    /**
     * Synchronized on the class, the same lock that flushQueue and retryConnect's guard use.
     * reconnecting stays true while connecting, so flushQueue calls made meanwhile return without
     * sending. The connect times out after 3 s. A read blocked for 15 s throws, and the reader
     * treats that as a failure and retries.
     */
    public synchronized static void connectAndSend(byte[] firstData) {

        try {
            connected = false;
            reconnecting = true;
            if (generation == 0) {
                bytesTransferred = 0L;
                pendingQueue.clear();
                if (primaryStateListener != null)
                    primaryStateListener.onConnectStart();
                if (secondaryStateListener != null)
                    secondaryStateListener.onConnectStart();
            }
            // The previous socket, if any, is closed before the new one replaces it.
            closeStreams();
            socket = new Socket();
            socket.connect(getServerAddress(), 3000);
            socket.setSoTimeout(15000);
            socket.setTcpNoDelay(true);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            connected = true;
            reconnecting = false;
            lastConnectTime = System.currentTimeMillis();
            // The first payload is put ahead of anything queued. With instant set, flushQueue
            // sends only that head item.
            pendingQueue.add(0, firstData);
            TcpTransport.flushQueue(true);
            startReader();
            if (generation == 0) {
                if (primaryStateListener != null) {
                    primaryStateListener.onConnectSuccess();
                }
                if (secondaryStateListener != null) {
                    secondaryStateListener.onConnectSuccess();
                }
            }
        } catch (Exception e) {
            connected = false;
            reconnecting = false;
            e.printStackTrace();
            TcpTransport.retryConnect();
        }
        retryCount = 0;
    }

    /**
     * Gives up and disconnects after three retries, or when there is no game id, and it clears the
     * game id in both cases. When called from the catch in connectAndSend, the class lock is still
     * held through the 5 s sleep and the nested connect, so flushQueue calls wait.
     */
    public static void retryConnect() {
        // One retry at a time: a failure seen while a retry is under way is left to it.
        synchronized (TcpTransport.class) {
            if (reconnecting)
                return;
            reconnecting = true;
        }
        if (retryCount >= 3 || AppConstants.gameId == null) {
            reconnecting = false;
            AppConstants.gameId = null;
            disconnect();
            return;
        }
        connected = false;
        reconnecting = true;
        generation++;
        retryCount++;

        if (primaryStateListener != null) {
            primaryStateListener.onRetry(retryCount);
        }
        if (secondaryStateListener != null) {
            secondaryStateListener.onRetry(retryCount);
        }
        AppUtils.sleep(5000L);
        // The resume request carries the account, the game and lobby ids and lastMessageNumber,
        // the index of the last frame received.
        Data sendData = new Data();
        sendData.account = accountData;
        sendData.request = 1009;
        sendData.subRequest = 2005;
        sendData.gameRequest = 2002;
        sendData.gameSettings = new GameSettingsClass();
        sendData.gameSettings.gameID = AppConstants.gameId;
        sendData.gameSettings.lobbyID = AppConstants.lobbyId;
        sendData.gameSettings.lastMessageNumber = lastMessageNumber;
        connectAndSend(JsonMapper.toBytes(sendData));
    }

    /**
     * With instant true only the head payload is written. With false the method recurses until the
     * queue is empty. Nothing is sent while reconnecting.
     */
    public static synchronized void flushQueue(boolean instant) {
        if (reconnecting)
            return;
        if (pendingQueue.size() == 0)
            return;
        byte[] data = null;
        try {
            data = pendingQueue.remove(0);
            Log.wtf("network", "==> " + data.length + " bytes");
            // 10-byte header: decimal digits of the payload length, most significant first
            byte[] header = new byte[10];
            for (int i = 9, length = data.length, power = 1; i >= 0; i--, power *= 10) {
                // For a 123-byte payload this yields 0,0,0,0,0,0,0,1,2,3, which the reader decodes
                // back to 123.
                header[i] = (byte) ((length / power) % 10);
            }
            if (connected) {
                bytesTransferred += data.length + header.length;
                outputStream.write(header);
                outputStream.write(data);
                outputStream.flush();
            }
            if (!instant && pendingQueue.size() > 0) {
                flushQueue(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A queued message whose write fails goes back to the front (a handshake, sent with
            // instant, is made anew by the retry); the retry runs on the pool, not under this lock.
            if (data != null && !instant)
                pendingQueue.add(0, data);
            executor.execute(TcpTransport::retryConnect);
        }
    }

    public interface ConnectionStateListener {
        /**
         * Receives the retry count, which runs from 1 to 3.
         */
        void onRetry(int retry);

        void onConnectStart();

        void onConnectSuccess();

        void onDisconnect();
    }

    public interface MessageListener {
        void onMessage(byte[] data);
    }
}
