package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dorvinia.lizhifm.itnet.push.manager.PushManager2;
import com.dorvinia.lizhifm.itnet.push.model.ThrowOPModel;
import com.dorvinia.lizhifm.itnet.services.coreservices.AutoAuthContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.GlobalState;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetStatWatch;
import com.dorvinia.lizhifm.itnet.services.coreservices.RetryLimiter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The long connection of the core service. Requests are written as frames on the connection a
 * NetCheckTask opened (one is started when a request finds none), and each reply is matched to
 * its request by seq and handed to the listener with its Session. A request that ends without a
 * reply is handed to listener.onDisconnect with its endCode:
 * END_CONNECTION when the connect round failed or the connection ended, END_TIMEOUT after
 * REQUEST_TIMEOUT ms without a reply, END_THROWN when the server dropped it (push frame 0x7E00),
 * END_THROTTLED when an active op hopper entry (0x7E01) with times 0 holds its op back.
 * Frames the server sends on its own (seq 0) go to listener.onRecv without a session; the push
 * control frames 0x7E00..0x7E03 go to PushManager2. Events arrive on the looper given.
 */
public class PoolConnection implements ConnectListener {

    public static final int END_CONNECTION = -1;
    public static final int END_TIMEOUT = -3;
    public static final int END_THROWN = -4;
    public static final int END_THROTTLED = -5;

    public static final long REQUEST_TIMEOUT = 30000L;
    private static final long TIMEOUT_CHECK_INTERVAL = 1000L;
    private static final long RECONNECT_DELAY = 1000L;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ConnectEventListener listener;
    private final Looper looper;
    private final Handler handler;
    private final AddressHolder addressHolder;
    private final PushManager2 pushManager = new PushManager2();
    private final RetryLimiter reconnectLimiter = new RetryLimiter();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 64, 30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    private NetCheckTask task;
    private boolean connected;
    private boolean activated;
    private boolean usedPoolList;
    private boolean timeoutCheckPosted;
    private final Map<Integer, Session> sessions = new LinkedHashMap<Integer, Session>();
    private final List<Request> unsent = new ArrayList<Request>();

    private final Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            endTimedOut();
        }
    };

    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            synchronized (PoolConnection.this) {
                if (activated) {
                    connect();
                }
            }
        }
    };

    public PoolConnection(ConnectEventListener listener, Looper looper, AddressHolder addressHolder) {
        this.listener = listener;
        this.looper = looper;
        this.handler = new Handler(looper);
        this.addressHolder = addressHolder;
    }

    /**
     * Writes the request now when connected, else queues it and opens the connection.
     */
    public synchronized void send(Request request) {
        if (pushManager.filterOpRequest(request.context) && request.context.opTimes == 0) {
            LogUtils.warn("PoolConnection %s held back by an op hopper entry", request);
            request.endCode = END_THROTTLED;
            final List<Request> held = Collections.singletonList(request);
            // Posted: the caller has not queued the context yet.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnect(Collections.<Integer, Session>emptyMap(), held);
                }
            });
            return;
        }
        if (connected && task != null) {
            write(request);
        } else {
            unsent.add(request);
            connect();
        }
    }

    /**
     * Forgets the requests of context; their replies, if any come, are dropped.
     */
    public synchronized void cancel(AutoAuthContext context) {
        for (Iterator<Request> it = unsent.iterator(); it.hasNext(); ) {
            if (it.next().context == context) {
                it.remove();
            }
        }
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().request.context == context) {
                it.remove();
            }
        }
    }

    /**
     * The server dropped the request with model's seq and op (push frame 0x7E00): it ends now
     * with END_THROWN, and a late reply to it is dropped.
     */
    public synchronized void throwOp(ThrowOPModel model) {
        if (!model.isValid()) {
            return;
        }
        int seq = model.getSeq() & 0xffff;
        int op = model.getOp() & 0xffff;
        Session session = sessions.get(seq);
        if (session == null || session.request.op != op) {
            LogUtils.info("PoolConnection throwOp seq=%d op=%d: no such request waiting", seq, op);
            return;
        }
        sessions.remove(seq);
        session.request.endCode = END_THROWN;
        listener.onDisconnect(Collections.singletonMap(seq, session), Collections.<Request>emptyList());
    }

    /**
     * Backup addresses the server pushed (0x7E03), tried after the others from the next connect
     * round on.
     */
    public synchronized void addBackupAddresses(HostAddress[] addresses) {
        LogUtils.info("PoolConnection backup addresses: %d", addresses == null ? 0 : addresses.length);
        addressHolder.addBackupAddresses(addresses);
    }

    /**
     * While activated the connection is kept open: it is opened now, and opened again after it
     * ends (within the RetryLimiter's allowance).
     */
    public synchronized void setActivated(boolean activated) {
        this.activated = activated;
        if (activated) {
            connect();
        }
    }

    /**
     * Closes the connection and forgets every request and hopper entry without telling anyone.
     */
    public synchronized void reset() {
        handler.removeCallbacks(timeoutCheck);
        timeoutCheckPosted = false;
        handler.removeCallbacks(reconnect);
        if (task != null) {
            task.close();
            task = null;
        }
        connected = false;
        sessions.clear();
        unsent.clear();
        pushManager.clear();
    }

    /**
     * Expired DNS: the next connect round finds its addresses again.
     */
    public synchronized void setDnsExpired(boolean expired) {
        if (expired) {
            addressHolder.reset();
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    private void connect() {
        if (task != null) {
            return;
        }
        usedPoolList = false;
        if (!addressHolder.hasAddress()) {
            HostAddress[] poolList = ConnPoolDns.getAddresses();
            if (poolList.length > 0) {
                addressHolder.setDnsAddresses(poolList);
                usedPoolList = true;
            }
        }
        task = new NetCheckTask(this, looper, addressHolder, threadPool);
        LogUtils.info("PoolConnection connecting, addresses=%s", addressHolder);
        new Thread(task, "LZNetCheck").start();
    }

    private void write(Request request) {
        sessions.put(request.seq, new Session(request));
        Frame frame = request.toFrame();
        // A failed write closes the socket, so the read loop ends and the session ends with it.
        if (task.send(frame)) {
            NetStatWatch watch = GlobalState.getNetStatWatch();
            if (watch != null) {
                watch.addSent(Frame.HEADER_LENGTH + frame.payload.length);
            }
        }
        if (!timeoutCheckPosted) {
            timeoutCheckPosted = true;
            handler.postDelayed(timeoutCheck, TIMEOUT_CHECK_INTERVAL);
        }
    }

    @Override
    public void onConnectFailed(HostAddress address) {
        LogUtils.warn("PoolConnection connect to %s failed", address);
    }

    @Override
    public synchronized void onConnectEvent(ConnectLoopTask from, int event, Object info, ConnectStat stat) {
        if (from != task) {
            return;
        }
        switch (event) {
            case ConnectLoopTask.STATE_CONNECTED:
                LogUtils.info("PoolConnection connected to %s, %d queued", info, unsent.size());
                connected = true;
                List<Request> queued = new ArrayList<Request>(unsent);
                unsent.clear();
                for (Request request : queued) {
                    write(request);
                }
                listener.onLoop(true);
                break;
            case ConnectLoopTask.EVENT_FRAME:
                onFrame((Frame) info);
                break;
            case ConnectLoopTask.EVENT_CONNECT_FAILED:
                LogUtils.warn("PoolConnection connect round failed: %s", info);
                if (usedPoolList) {
                    // A pool list that failed a whole round is dropped, so the next round
                    // resolves the configured host again.
                    ConnPoolDns.clear();
                    addressHolder.reset();
                }
                endConnection();
                break;
            case ConnectLoopTask.EVENT_CONNECTION_LOST:
            case ConnectLoopTask.EVENT_RELEASED:
                LogUtils.warn("PoolConnection connection ended: %s", info);
                endConnection();
                break;
            default:
                listener.onNotify(event, 0, null);
                break;
        }
    }

    private void onFrame(Frame frame) {
        NetStatWatch watch = GlobalState.getNetStatWatch();
        if (watch != null) {
            watch.addReceived(Frame.HEADER_LENGTH + frame.payload.length);
        }
        if (pushManager.isPushOp(frame.op)) {
            pushManager.onPushMessage(this, frame.op, frame.payload);
            return;
        }
        if (frame.op == Frame.OP_NOOP) {
            return;
        }
        if (frame.seq == 0) {
            listener.onRecv(frame.payload.length, frame.op, new String(frame.payload, UTF8), frame.payload, null);
            return;
        }
        Session session = sessions.get(frame.seq);
        if (session == null || session.request.op != frame.op) {
            LogUtils.warn("PoolConnection reply %s matches no waiting request, dropped", frame);
            return;
        }
        sessions.remove(frame.seq);
        listener.onRecv(frame.payload.length, frame.op, new String(frame.payload, UTF8), frame.payload, session);
    }

    private void endConnection() {
        boolean wasConnected = connected;
        NetCheckTask ended = task;
        task = null;
        connected = false;
        handler.removeCallbacks(timeoutCheck);
        timeoutCheckPosted = false;
        if (ended != null) {
            ended.close();
        }
        Map<Integer, Session> lostSessions = new LinkedHashMap<Integer, Session>(sessions);
        List<Request> lostRequests = new ArrayList<Request>(unsent);
        sessions.clear();
        unsent.clear();
        if (!lostSessions.isEmpty() || !lostRequests.isEmpty()) {
            listener.onDisconnect(lostSessions, lostRequests);
        }
        listener.onLoop(false);
        if (wasConnected && activated && reconnectLimiter.allowRetry()) {
            handler.postDelayed(reconnect, RECONNECT_DELAY);
        }
    }

    private synchronized void endTimedOut() {
        timeoutCheckPosted = false;
        long now = SystemClock.elapsedRealtime();
        Map<Integer, Session> timedOut = new LinkedHashMap<Integer, Session>();
        for (Iterator<Map.Entry<Integer, Session>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Session> entry = it.next();
            if (now - entry.getValue().sentTime >= REQUEST_TIMEOUT) {
                entry.getValue().request.endCode = END_TIMEOUT;
                timedOut.put(entry.getKey(), entry.getValue());
                it.remove();
            }
        }
        if (!timedOut.isEmpty()) {
            listener.onDisconnect(timedOut, Collections.<Request>emptyList());
        }
        if (!sessions.isEmpty()) {
            timeoutCheckPosted = true;
            handler.postDelayed(timeoutCheck, TIMEOUT_CHECK_INTERVAL);
        }
    }
}
