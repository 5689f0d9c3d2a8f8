/*
 * Checks the archived upload of kept events against a loopback HTTP server. setUp starts the
 * server on a free port, points the agent at it, sets the cache limit to zero and wipes both
 * persisted event and client data, so each test starts empty. The handler records each request's
 * method, path and body in a queue and answers with the current status field. The tests store
 * events through RDSEventData's failure path, then uploadArchived builds, posts and settles one
 * archive the way the agent does. The assertions then read the request queue and persistence.
 */
package com.dorvinia.lizhifm.rds.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.rds.Network.RDSNetwork;
import com.dorvinia.lizhifm.rds.Network.RDSNetworkResult;
import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Events that could not be sent at once are kept and go out together in one archived upload. The
 * upload goes to the host set through RDSAgent.setHost, here a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RDSArchivedDataTest {

    /**
     * Two payloads with different ids and costs, so the order and content of the batched array can
     * be checked element by element.
     */
    private static final String EVENT_A = "{\"eventid\":\"EVENT_NET_LOCAL_DNS\",\"label\":{\"cost\":12}}";
    private static final String EVENT_B = "{\"eventid\":\"EVENT_NET_BADNETWORK\",\"label\":{\"cost\":34}}";

    private Context context;
    private HttpServer server;
    /**
     * The response code the handler sends; volatile because the server's handler thread reads it
     * while the test thread sets it to 500.
     */
    private volatile int status = 200;
    /**
     * Each request as {method, path, body}. The handler thread adds to it and the test thread
     * polls it, so a blocking queue carries the values across threads.
     */
    private final BlockingQueue<String[]> received = new LinkedBlockingQueue<String[]>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.setup(context);
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // host string; the backlog of 0 leaves the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    received.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                            read(exchange.getRequestBody())});
                    // A length of -1 sends no response body, so the client sees only the status.
                    exchange.sendResponseHeaders(status, -1);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    // Closing in finally ends the exchange even when reading or responding throws,
                    // so the client is not left waiting.
                    exchange.close();
                }
            }
        });
        server.start();
        RDSAgent.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        // The failure test shows that with this limit of zero, a failed upload keeps the cache; it
        // raises the limit to 10 to reach the dropping branch.
        RDSAgent.setMaxCacheFileSize(0);
        // Removing both types clears anything earlier tests left, so the counts and null checks
        // start from nothing.
        RDSPersistence.removePersistenceData(context, RDSEventData.type);
        RDSPersistence.removePersistenceData(context, RDSClientData.type);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the static host keeps the stopped server's address from reaching later tests.
        RDSAgent.setHost(null);
    }

    @Test
    public void keptEventsGoOutInOneUploadAndAreThenCleared() throws Exception {
        // Two realtime events whose own upload failed are kept for the batch.
        new RDSEventData().onNetworkSendFinished(context, EVENT_A, false);
        new RDSEventData().onNetworkSendFinished(context, EVENT_B, false);

        uploadArchived();

        // Waits up to five seconds. If nothing arrives, poll returns null and the next line fails
        // with a NullPointerException instead of hanging.
        String[] request = received.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", request[0]);
        assertEquals("/v1/uploadlog", request[1]);
        JSONObject body = new JSONObject(request[2]);
        JSONArray events = body.getJSONArray("eventInfo");
        // Both kept events are in the one body, in the order they were stored: A first with its
        // id, then B with cost 34.
        assertEquals(2, events.length());
        assertEquals("EVENT_NET_LOCAL_DNS", events.getJSONObject(0).getString("eventid"));
        assertEquals(34, events.getJSONObject(1).getJSONObject("label").getInt("cost"));
        // No client data is kept, because setUp removed it, so the body has no clientData key.
        assertFalse(body.has("clientData"));
        // A successful upload uses the cache up.
        assertNull(RDSPersistence.getPersistenceData(context, RDSEventData.type));
    }

    @Test
    public void failedUploadKeepsEventsUnlessOverMaxCacheSize() throws Exception {
        new RDSEventData().onNetworkSendFinished(context, EVENT_A, false);
        // From here the server answers 500, so isSuccess is false and onNetworkSendFinished sees a
        // failure.
        status = 500;

        assertFalse(uploadArchived().isSuccess());
        assertEquals(1, RDSPersistence.getPersistenceData(context, RDSEventData.type).length());

        // With no host set nothing is sent, and the events stay too.
        RDSAgent.setHost(null);
        // -1 is the result code sendData gives when no host is set; no request reaches the server.
        assertEquals(-1, uploadArchived().resultCode);
        assertEquals(1, RDSPersistence.getPersistenceData(context, RDSEventData.type).length());

        // A cache larger than the limit is dropped after a failure.
        RDSAgent.setMaxCacheFileSize(10);
        assertFalse(uploadArchived().isSuccess());
        assertNull(RDSPersistence.getPersistenceData(context, RDSEventData.type));
        // Only the upload at the 500 step reached the server. The host was still null for the
        // third call, so the cache was dropped after a failure without a request.
        assertEquals(1, received.size());
    }

    /**
     * One archived upload, the way the agent's thread runs it: body, post, then the data type's
     * own handling of the outcome.
     */
    private RDSNetworkResult uploadArchived() {
        RDSArchivedData data = new RDSArchivedData();
        String dataString = data.dataString(context);
        // The stored events must yield a non-empty body. If dataString gave null or empty, the
        // test stops here rather than posting nothing.
        assertTrue(dataString != null && dataString.length() > 0);
        RDSNetworkResult result = RDSNetwork.sendData(data.urlPath(), dataString);
        // The outcome goes back to the data type, whose handling clears, keeps or drops the cache
        // as the tests check.
        data.onNetworkSendFinished(context, dataString, result.isSuccess());
        return result;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // For a non-empty buffer, read returns at least one byte or -1 at end of stream, so > 0
        // ends the loop only at the end.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        // Decodes the collected bytes as UTF-8 for the JSON parsing in the tests.
        return bytes.toString("UTF-8");
    }
}
