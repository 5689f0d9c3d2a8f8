/*
 * Checks ConnPoolDns, the static address pool that a PoolConnection uses ahead of the host and
 * port in its AddressHolder. Each test clears the pool, starts a BackendStandIn and drives a
 * PoolConnection on a HandlerThread looper. Every reply or disconnect the connection reports
 * becomes {request, endCode, body} on the ends queue, which await() drains while idling the main
 * looper. The pool is filled either from a real op 6 resource reply or from byte lists built by
 * hand, and each test shows whether a later connection reaches the server through it.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The pool address list of the "100001@dns" resource (op 6) and its use by the next connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnPoolDnsTest {

    private BackendStandIn server;
    private HandlerThread looperThread;
    private PoolConnection connection;
    private final BlockingQueue<Object[]> ends = new LinkedBlockingQueue<Object[]>();

    /**
     * onRecv always records code 0 with the reply body; onDisconnect records one entry for each
     * waiting session and each unsent request, with its endCode and no body.
     */
    private final ConnectEventListener recorder = new ConnectEventListener() {
        @Override
        public void onRecv(int length, int channelId, String body, byte[] byteBody, Session session) {
            ends.add(new Object[]{session.request, 0, byteBody});
        }

        @Override
        public void onDisconnect(Map<Integer, Session> sessions, List<Request> unSend) {
            for (Session s : sessions.values()) {
                ends.add(new Object[]{s.request, s.request.endCode, null});
            }
            for (Request r : unSend) {
                ends.add(new Object[]{r, r.endCode, null});
            }
        }

        @Override
        public void onLoop(boolean longconn) {
        }

        @Override
        public void onNotify(int notifyType, int msg1, byte[] msg2) {
        }
    };

    @Before
    public void setUp() throws Exception {
        AppContext.setup(RuntimeEnvironment.getApplication());
        AppConfig.setAppDnsClosed(true);
        // ConnPoolDns is static and outlives each test, so it is cleared before the server starts.
        ConnPoolDns.clear();
        server = BackendStandIn.start();
        looperThread = new HandlerThread("pool");
        looperThread.start();
    }

    @After
    public void tearDown() {
        // Null when a test failed before it made a connection.
        if (connection != null) {
            connection.reset();
        }
        server.stop();
        looperThread.quit();
    }

    @Test
    public void thePoolListOfTheDnsResourceIsUsedByTheNextConnection() throws Exception {
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        connection = new PoolConnection(recorder, looperThread.getLooper(), new AddressHolder(loopback, server.getPort()));
        byte[] resourceRequest = LZUserCommonPtlbuf.RequestResource.newBuilder()
                .setHead(LZModelsPtlbuf.head.newBuilder().setDeviceId("test-device"))
                .setResourceKey("100001@dns").build().toByteArray();
        // Op 6 asks for the 100001@dns resource, and the reply body is a ResponseResource whose
        // raw data is the pool list.
        connection.send(new Request(null, 6, 11, resourceRequest));
        Object[] reply = await();
        LZUserCommonPtlbuf.ResponseResource resource = LZUserCommonPtlbuf.ResponseResource.parseFrom((byte[]) reply[2]);
        assertEquals(0, resource.getRcode());

        // What ResourceScene does with the raw data of "100001@dns".
        ConnPoolDns.update(resource.getRawData().toByteArray());

        HostAddress[] pool = ConnPoolDns.getAddresses();
        assertEquals(1, pool.length);
        assertEquals(server.getPort(), pool[0].getPort());
        assertEquals(HostAddress.TYPE_APP_SERVER, pool[0].getType());
        // A configured host that refuses: only the pool list can lead to the server.
        connection.reset();
        // The new connection's configured port is closed, so the successful reply at the end can
        // only have come through the pool entry.
        connection = new PoolConnection(recorder, looperThread.getLooper(), new AddressHolder(loopback, closedPort()));
        connection.send(new Request(null, 17, 12, new byte[0]));
        assertEquals(0, await()[1]);
    }

    @Test
    public void aPoolListThatFailsARoundIsDropped() throws Exception {
        // The pool holds one loopback address on a closed port, while the connection's configured
        // host is the live server.
        ConnPoolDns.update(addressList(InetAddress.getLoopbackAddress().getAddress(), closedPort()));
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        connection = new PoolConnection(recorder, looperThread.getLooper(), new AddressHolder(loopback, server.getPort()));

        connection.send(new Request(null, 17, 11, new byte[0]));
        // The first request still ends with END_CONNECTION because the failing pool list was used,
        // and the whole list is then removed.
        assertEquals(PoolConnection.END_CONNECTION, await()[1]);
        assertEquals(0, ConnPoolDns.getAddresses().length);

        connection.send(new Request(null, 17, 12, new byte[0]));
        assertEquals(0, await()[1]);
        // Only the second request reached the server.
        assertTrue(server.requestCount(17) == 1);
    }

    @Test
    public void aFailoverUnitOfThePoolListIsAskedForAddressesWhenTheDefaultOneIsSilent() throws Exception {
        byte[] ip = InetAddress.getLoopbackAddress().getAddress();
        // The default unit takes the connection but never answers its check; the failover
        // unit's answer cancels it, and its late failure must not end the next round.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A backlog-1 socket that never calls accept: a connect to it completes, but nothing is
        // read or answered.
        int quiet = silent.getLocalPort();
        int port = server.getPort();
        // Each port goes in as two bytes, high byte first; for example, port 40000 is 0x9C40 and
        // is stored as (byte) 0x9C, then 0x40.
        ConnPoolDns.update(new byte[]{0, 1, ip[0], ip[1], ip[2], ip[3], (byte) (quiet >> 8), (byte) quiet,
                0, 1, ip[0], ip[1], ip[2], ip[3], (byte) (port >> 8), (byte) port, 0, 2});
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        connection = new PoolConnection(recorder, looperThread.getLooper(), new AddressHolder(loopback, closedPort()));

        connection.send(new Request(null, 17, 11, new byte[0]));
        assertEquals(0, await()[1]);
        // Closed only after the reply, so the silent unit stays reachable but mute for the whole
        // round.
        silent.close();
    }

    private Object[] await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] end = ends.poll(20, TimeUnit.MILLISECONDS);
            if (end != null) {
                return end;
            }
        }
        throw new AssertionError("no end");
    }

    /** One default address, no failover addresses, type 2. */
    private static byte[] addressList(byte[] ip, int port) {
        // The same layout as the hand-built list in the failover test, with an empty failover
        // part.
        return new byte[]{0, 1, ip[0], ip[1], ip[2], ip[3], (byte) (port >> 8), (byte) port, 0, 0, 0, 2};
    }

    /**
     * Binds a free loopback port and releases it, so a connect there is normally refused.
     */
    private static int closedPort() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        return port;
    }
}
