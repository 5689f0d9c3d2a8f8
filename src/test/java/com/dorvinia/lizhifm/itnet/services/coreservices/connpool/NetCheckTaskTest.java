/*
 * Runs NetCheckTask, the connect round over an AddressHolder's DNS addresses, against a
 * BackendStandIn and small hand-made servers on loopback. Each test gives the holder its address
 * list, starts the task on a plain thread with a ThreadPoolExecutor for its work and a
 * HandlerThread looper for its events, then waits for a ConnectLoopTask event code through the
 * recorder. The events show which address won, whether the round failed, and when a connection
 * turns out not to speak the frame protocol. Where a test calls close(), it can then wait for
 * EVENT_RELEASED.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetCheckTaskTest {

    private BackendStandIn server;
    private HandlerThread eventThread;
    private ThreadPoolExecutor pool;
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    /**
     * onConnectFailed is ignored, and each event is kept as {event, info}; awaitEvent skips events
     * it is not waiting for.
     */
    private final ConnectListener recorder = new ConnectListener() {
        @Override
        public void onConnectFailed(HostAddress address) {
        }

        @Override
        public void onConnectEvent(ConnectLoopTask task, int event, Object info, ConnectStat stat) {
            events.add(new Object[]{event, info});
        }
    };

    @Before
    public void setUp() throws Exception {
        AppContext.setup(RuntimeEnvironment.getApplication());
        // No HTTP app DNS round: a failed TCP round is final at once.
        AppConfig.setAppDnsClosed(true);
        server = BackendStandIn.start();
        eventThread = new HandlerThread("events");
        eventThread.start();
        // Core size 0 with a SynchronousQueue: each task handed over gets a thread of its own, up
        // to 16 at once, idle threads end after five seconds, and a 17th concurrent task is
        // rejected.
        pool = new ThreadPoolExecutor(0, 16, 5, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    @After
    public void tearDown() {
        server.stop();
        eventThread.quit();
        pool.shutdownNow();
    }

    @Test
    public void raceKeepsTheAddressThatAnswers() throws Exception {
        HostAddress dead = new HostAddress(InetAddress.getLoopbackAddress(), closedPort(), HostAddress.TYPE_APP_SERVER, 0);
        HostAddress live = new HostAddress(InetAddress.getLoopbackAddress(), server.getPort(), HostAddress.TYPE_APP_SERVER, 0);
        // The holder's own host ends in .invalid, which never resolves, so only the addresses set
        // on it can connect.
        AddressHolder holder = new AddressHolder("unused.invalid", 1);
        // dead is listed first, so the live address wins without being first.
        holder.setDnsAddresses(new HostAddress[]{dead, live});
        NetCheckTask task = new NetCheckTask(recorder, eventThread.getLooper(), holder, pool);

        new Thread(task).start();

        Object[] connected = awaitEvent(ConnectLoopTask.STATE_CONNECTED);
        assertEquals(live.getAddressInfo(), connected[1]);
        assertTrue(task.isConnected());
        // The winning HostAddress is flagged as connected.
        assertTrue(live.connected);
        // close() leads to EVENT_RELEASED, which the test waits for before tearDown.
        task.close();
        awaitEvent(ConnectLoopTask.EVENT_RELEASED);
    }

    @Test
    public void appDnsServerAnswerLeadsToTheAppServer() throws Exception {
        // Type 0: a TCP app DNS server, only asked for addresses; its answer (this server) is then
        // connected as the app server.
        HostAddress dnsServer = new HostAddress(InetAddress.getLoopbackAddress(), server.getPort(), HostAddress.TYPE_APP_DNS, 0);
        AddressHolder holder = new AddressHolder("unused.invalid", 1);
        holder.setDnsAddresses(new HostAddress[]{dnsServer});
        NetCheckTask task = new NetCheckTask(recorder, eventThread.getLooper(), holder, pool);

        new Thread(task).start();

        Object[] connected = awaitEvent(ConnectLoopTask.STATE_CONNECTED);
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort(), connected[1]);
        // The answer replaces the holder's addresses, so its first in-address is now typed as an
        // app server.
        assertEquals(HostAddress.TYPE_APP_SERVER, holder.getInAddresses()[0].getType());
        task.close();
    }

    @Test
    public void noAddressAnsweringFailsTheRound() throws Exception {
        // With only a closed port, the round fails with EVENT_CONNECT_FAILED and is then released.
        HostAddress dead = new HostAddress(InetAddress.getLoopbackAddress(), closedPort(), HostAddress.TYPE_APP_SERVER, 0);
        AddressHolder holder = new AddressHolder("unused.invalid", 1);
        holder.setDnsAddresses(new HostAddress[]{dead});
        NetCheckTask task = new NetCheckTask(recorder, eventThread.getLooper(), holder, pool);

        new Thread(task).start();

        Object[] failed = awaitEvent(ConnectLoopTask.EVENT_CONNECT_FAILED);
        assertEquals(3, failed[1]);
        awaitEvent(ConnectLoopTask.EVENT_RELEASED);
    }

    @Test
    public void aPeerThatStopsSpeakingTheProtocolMarksTheAddressesCorrupted() throws Exception {
        // A fake server that answers the first frame by echoing an empty frame with the same op
        // and seq, which is enough for STATE_CONNECTED, then writes HTTP text that is no frame.
        final ServerSocket impostor = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = impostor.accept();
                    Frame noop = Frame.readFrom(s.getInputStream());
                    new Frame(noop.op, noop.seq, null).writeTo(s.getOutputStream());
                    s.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes("US-ASCII"));
                    s.getOutputStream().flush();
                } catch (Exception ignored) {
                }
            }
        }).start();
        HostAddress address = new HostAddress(InetAddress.getLoopbackAddress(), impostor.getLocalPort(), HostAddress.TYPE_APP_SERVER, 0);
        AddressHolder holder = new AddressHolder("unused.invalid", 1);
        holder.setDnsAddresses(new HostAddress[]{address});
        NetCheckTask task = new NetCheckTask(recorder, eventThread.getLooper(), holder, pool);

        new Thread(task).start();

        awaitEvent(ConnectLoopTask.STATE_CONNECTED);
        Object[] lost = awaitEvent(ConnectLoopTask.EVENT_CONNECTION_LOST);
        // The unreadable bytes end the connection as READ_CORRUPTED, and the holder is left with
        // no address.
        assertEquals(ConnectLoopTask.READ_CORRUPTED, lost[1]);
        assertFalse(holder.hasAddress());
        impostor.close();
    }

    /**
     * Drops events with other codes while it waits; after 60 seconds, assertNotNull on null fails
     * with the message, so the return null is not reached.
     */
    private Object[] awaitEvent(int event) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < end) {
            // The connect tasks subscribe on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Object[] e = events.poll(20, TimeUnit.MILLISECONDS);
            if (e != null && ((Integer) e[0]) == event) {
                return e;
            }
        }
        assertNotNull("no event " + event, null);
        return null;
    }

    /**
     * Binds a free loopback port and releases it, so a connect there is normally refused.
     */
    private int closedPort() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        return port;
    }
}
