/*
 * Checks that TcpConnectionManager connects to StandInServer, sends a handshake and passes each
 * packet of the server's replies to its primary listener. Each packet is decoded with JsonMapper
 * into Data and kept in a copy-on-write list that the waits read from the test thread.
 */
package unnamed;

import com.taldeza.StandInServer;
import com.taldeza.dataClasses.Data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game socket: TcpConnectionManager's framing against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameSocketTest {
    @After
    public void tearDown() {
        // Disconnects so the socket does not outlive the test.
        TcpConnectionManager.disconnect();
    }

    @Test
    public void handshakeIsAnsweredAndKeptAlive() {
        StandInServer.start();
        List<Data> packets = new CopyOnWriteArrayList<>();
        TcpConnectionManager.setPrimaryListener(packet -> packets.add(JsonMapper.fromBytes(packet, Data.class)));
        Data handshake = new Data();
        handshake.request = 1009;
        handshake.subRequest = 1022;
        // setupNetwork runs on its own thread, leaving the test thread free to wait on the packet
        // list.
        new Thread(() -> TcpConnectionManager.setupNetwork(handshake)).start();

        // First a reply with response 100 must arrive, then a packet with gameRequest 102, which
        // the test takes as the connection being kept alive.
        StandInServer.waitFor(() -> packets.stream().anyMatch(p -> p.response == 100));
        StandInServer.waitFor(() -> packets.stream().anyMatch(p -> p.gameRequest == 102));
    }
}
