/*
 * Keeps one process-wide TCP connection to a game server in static state and exchanges
 * length-prefixed packets over it. setupNetwork resets the counters and connects; connectAndSend
 * opens the socket, sends the given request first and starts a reader on the shared pool. The
 * reader splits the stream into packets for up to two listeners, while send queues outgoing
 * packets that flushQueue writes under a ten-byte header. On failure, reconnect retries up to
 * three times, five seconds apart, with a resume request. connectTime tags each connection, so
 * readers on replaced sockets stop.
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpConnectionManager
{
    public interface PacketListener
    {
        void onPacket(byte[] packet);
    }

    public interface StateListener
    {
        void onConnecting();

        void onConnected();

        void onRetry(int retryCount);

        void onDisconnected();
    }

    /**
     * Cached pool shared by the reader loop, listener callbacks, queued flushes and the reconnects
     * that follow write failures.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Set only after the socket and both streams are ready and cleared on every disconnect path;
     * readers and flushes check it before acting.
     */
    public static boolean connected = false;

    /**
     * Socket and both streams are replaced together by connectAndSend and nulled together by
     * closeStreams.
     */
    public static Socket socket;

    public static InputStream inputStream;

    public static OutputStream outputStream;

    /**
     * Stops overlapping reconnects and makes flushQueue return early while a connection is being
     * made.
     */
    public static boolean connecting = false;

    /**
     * Counts header and body bytes in both directions; reset only when a first attempt starts,
     * with reconnectCount at zero.
     */
    public static long bytesTransferred = 0;

    /**
     * Starts at -1, so the first packet received is number 0; resume requests send it so the
     * session can continue from there.
     */
    public static int lastMessageNumber = -1;

    /**
     * Attempts since setupNetwork; while above zero, the connecting and connected callbacks are
     * skipped, so listeners see retries rather than a new session.
     */
    public static int reconnectCount;

    /**
     * Attempts in the current run of retries, capped at 3 in reconnect and set back to 0 at the
     * end of each connectAndSend.
     */
    public static int retryCount;

    /**
     * Time of the latest successful connect; a reader stops delivering once this no longer matches
     * the value it captured.
     */
    public static long connectTime = 0;
    public static PacketListener primaryListener;
    public static PacketListener secondaryListener;
    public static StateListener stateListener;
    public static StateListener secondaryStateListener;
    public static AccountData account;
    /**
     * Synchronized list, so send can append from any thread while flushQueue takes from the front.
     */
    public static final List<byte[]> pendingPackets = Collections.synchronizedList(new ArrayList<>());

    /**
     * Closes output, input and socket in that order, ignoring close errors, and nulls each one so
     * a repeat call does nothing.
     */
    public static void closeStreams() {
        try {
            if (outputStream != null)
                outputStream.close();
        } catch (Exception e) {
        }

        outputStream = null;
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (Exception e) {
        }

        inputStream = null;
        try {
            if (socket != null)
                socket.close();
        } catch (Exception e) {
        }

        socket = null;
    }

    /**
     * Closes without notifying state listeners; since connected is cleared first, the reader's
     * resulting error does not trigger a reconnect.
     */
    public static void shutdownGracefully() {
        Log.wtf("tcp_transport", "shutting down gracefully");
        connected = false;
        closeStreams();
    }

    /**
     * Like shutdownGracefully, but also tells the state listeners through disconnect.
     */
    public static void resetConnection() {
        connected = false;
        closeStreams();
        disconnect();
    }

    public static InetSocketAddress getServerAddress()
    {
        return new InetSocketAddress("main.game-server.example", 2345);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isConnecting() {
        return connecting;
    }

    /**
     * connected is cleared before closing, so the reader takes the resulting read error as
     * deliberate and does not reconnect.
     */
    public static void disconnect()
    {
        connected = false;
        closeStreams();
        if (stateListener != null)
        {
            stateListener.onDisconnected();
        }
        if (secondaryStateListener != null)
        {
            secondaryStateListener.onDisconnected();
        }
    }

    public static void startReader()
    {
        executor.execute(() ->
        {
            // Captured once, so this loop can tell when a newer connection has replaced its
            // socket.
            final long myConnectTime = connectTime;
            try
            {
                int totalRead, len;
                while (connected && (myConnectTime == connectTime))
                {
                    // A single read may return fewer bytes than asked for, so the inner loop keeps
                    // reading until all ten header bytes have arrived.
                    byte[] head = new byte[10];
                    totalRead = 0;
                    len = head.length;
                    int read = 0;

                    while (read != -1 && totalRead < len)
                    {
                        read = inputStream.read(head, totalRead, len - totalRead);
                        if (read != -1)
                        {
                            totalRead += read;
                        }
                    }

                    // End of stream mid-header becomes an IOException, which the catch below turns
                    // into a reconnect if this connection is still current.
                    if (read == -1)
                    {
                        throw new IOException("EOF");
                    }

                    // the header holds the body length as ten decimal digits, most significant first
                    int bodyLen = 0;
                    // Header bytes 0,0,0,0,0,0,0,1,2,3 decode to 3 + 20 + 100 = 123.
                    for (int i = head.length - 1, power = 1; i >= 0; i--, power *= 10)
                    {
                        bodyLen += head[i] * power;
                    }

                    // Negative lengths or ones above 10 MiB count as a damaged stream and end this
                    // reader through the catch.
                    if (bodyLen < 0 || bodyLen > 1024 * 1024 * 10)
                    {
                        throw new IOException("DamagedData");
                    }
                    totalRead = 0;
                    len = bodyLen;
                    byte[] body = new byte[bodyLen];
                    read = 0;

                    while (read != -1 && totalRead < len)
                    {
                        read = inputStream.read(body, totalRead, len - totalRead);
                        if (read != -1)
                        {
                            totalRead += read;
                        }
                    }

                    if (read == -1)
                    {
                        throw new IOException("EOF");
                    }
                    else
                    {
                        // Counted before the connection check below, so it advances for every
                        // packet read in full.
                        lastMessageNumber++;
                        bytesTransferred += bodyLen + 10;
                        if (connected && myConnectTime == connectTime)
                        {
                            // Each packet gets its own copy, and each listener runs as its own
                            // pool task, so reading goes on while listeners work and the two
                            // listeners may run at the same time.
                            final byte[] packet = Arrays.copyOf(body, bodyLen);
                            if (primaryListener != null)
                            {
                                executor.execute(() ->
                                        primaryListener.onPacket(packet));
                            }
                            if (secondaryListener != null)
                            {
                                executor.execute(() ->
                                        secondaryListener.onPacket(packet));
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Errors after a deliberate disconnect, which clears connected first, or on a socket
                // that a newer connection has replaced, do not trigger a reconnect.
                if (connected && myConnectTime == connectTime)
                {
                    e.printStackTrace();
                    reconnect();
                }
            }
        });
    }

    /**
     * Only the primary state listener has a setter; secondaryStateListener is assigned directly.
     */
    public static void setStateListener(StateListener stateListener)
    {
        TcpConnectionManager.stateListener = stateListener;
    }

    /**
     * A null listener is ignored, so this setter cannot clear the primary listener; the secondary
     * setter does accept null.
     */
    public static void setPrimaryListener(PacketListener listener)
    {
        if (listener == null)
        {
            return;
        }
        TcpConnectionManager.primaryListener = listener;
    }

    public static void setSecondaryListener(PacketListener listener)
    {
        TcpConnectionManager.secondaryListener = listener;
    }

    /**
     * Starts a new session: it drops any open socket and zeroes the counters, so connectAndSend
     * announces connecting and connected. It stores the account that later resume requests carry,
     * then sends the serialized data as the first packet.
     */
    public static void setupNetwork(Data data)
    {
        Log.wtf("ConnectionState", "setupNetwork");

        closeStreams();
        reconnectCount = 0;
        retryCount = 0;
        lastMessageNumber = -1;
        AppConstants.subRequest = data.subRequest;
        TcpConnectionManager.account = data.account;
        connectAndSend(JsonMapper.toBytes(data));
    }

    /**
     * Locks the class, as flushQueue does, so a connect and a flush never overlap.
     */
    public static synchronized void connectAndSend(byte[] data)
    {
        try
        {
            connected = false;
            connecting = true;
            // Only a first attempt resets the byte count and the queue and reports connecting; a
            // retry keeps queued packets.
            if (reconnectCount == 0)
            {
                bytesTransferred = 0;
                pendingPackets.clear();
                if (stateListener != null)
                {
                    stateListener.onConnecting();
                }
                if (secondaryStateListener != null)
                {
                    secondaryStateListener.onConnecting();
                }
            }

            // The previous socket, if any, is closed before the new one replaces it.
            closeStreams();
            socket = new Socket();
            // Three-second connect timeout; a read that stalls for fifteen seconds throws, and the
            // reader turns that into a reconnect.
            socket.connect(getServerAddress(), 3000);
            socket.setSoTimeout(15000);
            socket.setTcpNoDelay(true);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            connected = true;
            connecting = false;
            connectTime = System.currentTimeMillis();

            // The request goes to the front, ahead of anything queued during a retry, and
            // flushQueue(true) writes just that packet; connecting was cleared above, so the flush
            // does not return early. The reader starts afterwards.
            pendingPackets.add(0, data);
            flushQueue(true);
            startReader();

            if (reconnectCount == 0)
            {
                if (stateListener != null)
                {
                    stateListener.onConnected();
                }
                if (secondaryStateListener != null)
                {
                    secondaryStateListener.onConnected();
                }
            }
        }
        catch (Exception e)
        {
            // connecting is cleared so the guard in reconnect lets it through; any further attempt
            // then runs as a nested call on this same thread.
            connected = false;
            connecting = false;
            e.printStackTrace();
            reconnect();
        }
        retryCount = 0;
    }

    public static void reconnect()
    {
        // One retry at a time: a failure seen while a retry is under way is left to it.
        synchronized (TcpConnectionManager.class)
        {
            if (connecting)
            {
                return;
            }
            connecting = true;
        }
        // Gives up after three retries in a row, or at once when no game is active, since the
        // resume request needs a game id; giving up clears the game id and reports a disconnect.
        if (retryCount < 3 && AppConstants.gameId != null)
        {
            connected = false;
            connecting = true;
            reconnectCount++;
            retryCount++;
            if (stateListener != null)
            {
                stateListener.onRetry(retryCount);
            }
            if (secondaryStateListener != null)
            {
                secondaryStateListener.onRetry(retryCount);
            }

            // Waits five seconds before each attempt, blocking the calling thread.
            AppUtils.sleep(5000L);

            Data data = new Data();

            data.account = account;
            // The resume request is built from the stored account, the current game and lobby ids,
            // and the number of the last packet received.
            data.request = 1009;
            data.subRequest = 2005;
            data.gameRequest = 2002;

            data.gameSettings = new GameSettingsClass();
            data.gameSettings.gameID = AppConstants.gameId;
            data.gameSettings.lobbyID = AppConstants.lobbyId;
            data.gameSettings.lastMessageNumber = lastMessageNumber;

            connectAndSend(JsonMapper.toBytes(data));
        }
        else
        {
            connecting = false;
            AppConstants.gameId = null;
            disconnect();
        }
    }

    /**
     * With once true, only the front packet is sent; otherwise it recurses until the queue is
     * empty. The packet is removed even when not connected, and then nothing is written. A queued
     * packet whose write fails goes back to the front of the queue (a handshake, sent with once, is
     * made anew by the reconnect), and the reconnect runs on the pool, not under this lock.
     */
    public static synchronized void flushQueue(boolean once)
    {
        // Returns while a connection is being made, leaving the queue for a later flush.
        if (connecting || pendingPackets.size() == 0)
        {
            return;
        }
        byte[] packet = null;
        try
        {
            packet = pendingPackets.remove(0);
            Log.wtf("network", "==> " + packet.length + " bytes");
            // The length is written as ten decimal digits, one per byte, most significant first: a
            // 4096-byte packet gives 0,0,0,0,0,0,4,0,9,6.
            byte[] header = new byte[10];
            final int base = 10;
            int len = packet.length;
            for (int i = header.length - 1, power = 1; i >= 0; i--, power *= base)
            {
                header[i] = (byte) ((len / power) % base);
            }
            if (connected)
            {
                // Header, body and flush all happen under the class lock, so packets from
                // concurrent flushes never interleave on the stream.
                bytesTransferred += 10 + packet.length;
                outputStream.write(header);
                outputStream.write(packet);
                outputStream.flush();
            }
            if (!once)
            {
                if (pendingPackets.size() > 0)
                {
                    flushQueue(false);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (packet != null && !once)
            {
                pendingPackets.add(0, packet);
            }
            executor.execute(TcpConnectionManager::reconnect);
        }
    }

    /**
     * Appends to the back of the queue and flushes on the pool, so the caller does not wait on the
     * socket.
     */
    public static void send(byte[] data)
    {
        try
        {
            pendingPackets.add(data);
            executor.execute(() ->
                    flushQueue(false));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            reconnect();
        }
    }
}
