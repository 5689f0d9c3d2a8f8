package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.itnet.HostConfig;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.AddressHolder;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.ConnectEventListener;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.PoolConnection;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.Request;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.Session;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Puts CoreService2's requests on the long connection (PoolConnection) and turns what comes back
 * into the end of each request, given to its context's RequestResponse:
 * <ul>
 * <li>a reply: IReqResp.setRespData parses it and returns its rcode; rcode 0 ends with errType 0,
 * errCode 0, a positive rcode with errType 4 and errCode rcode (251/252: session expired), a reply
 * that does not parse with errType 3, errCode ERR_BAD_REPLY;</li>
 * <li>no reply: errType 3 with the PoolConnection.END_* code (-1 connection, -3 timeout, -4 dropped
 * by the server, -5 held back by an op hopper entry).</li>
 * </ul>
 * Frames the server sends on its own go to the PushResponse. The connection goes to the socket
 * host and port of HostConfigHolder.hostConfig (a custom "host:port" lands there), read again on
 * every send.
 */
public class RequestSender implements ConnectEventListener {

    public static final int ERR_TYPE_OK = 0;
    public static final int ERR_TYPE_NET = 3;
    public static final int ERR_TYPE_SERVER = 4;
    public static final int ERR_BAD_REPLY = -2;

    /** Thread ids under 11 are not used for sent requests (0: never sent, negative: failed). */
    private static final int FIRST_SEQ = 11;
    private static final int LAST_SEQ = 0xffff;

    private final PushResponse pushResponse;
    private final AddressHolder addresses = new AddressHolder(null, 0);
    private final PoolConnection connection;
    private int nextSeq = FIRST_SEQ;

    public RequestSender(PushResponse pushResponse, Looper looper) {
        this.pushResponse = pushResponse;
        this.connection = new PoolConnection(this, looper, addresses);
        pointAtConfiguredServer();
    }

    /**
     * The connection goes to the first socket host and port of the current HostConfig; read
     * again on every send, so a changed setting is used from the next connect on.
     */
    private void pointAtConfiguredServer() {
        HostConfig config = HostConfigHolder.hostConfig != null ? HostConfigHolder.hostConfig : HostConfig.PRODUCTION;
        String host = config.socketHost != null && config.socketHost.length > 0 ? config.socketHost[0] : config.httpHost;
        int port = config.socketPort != null && config.socketPort.length > 0 ? config.socketPort[0] : config.httpPort;
        addresses.setTarget(host, port);
    }

    public AutoAuthContext createContext(IReqResp rr, RequestResponse response, AccountInfo accInfo) {
        return new AutoAuthContext(rr, response, accInfo);
    }

    /**
     * Gives the request a seq, which is also its thread id, and hands it to the connection. A
     * request whose data cannot be read gets a negative thread id.
     */
    public synchronized RequestContext send(RequestContext requestContext) {
        AutoAuthContext ctx = (AutoAuthContext) requestContext;
        pointAtConfiguredServer();
        try {
            IReqResp rr = ctx.getRequest();
            int op = rr.getOP();
            int seq = takeSeq();
            rr.setSeq(seq);
            byte[] data = rr.getReqData();
            ctx.setThreadId(seq);
            LogUtils.info("RequestSender send op=%d seq=%d length=%d", op, seq, data == null ? 0 : data.length);
            connection.send(new Request(ctx, op, seq, data));
        } catch (RemoteException e) {
            LogUtils.error(e, "RequestSender cannot read the request");
            ctx.setThreadId(-1);
        } catch (RuntimeException e) {
            LogUtils.error(e, "RequestSender cannot read the request");
            ctx.setThreadId(-1);
        }
        return ctx;
    }

    private int takeSeq() {
        int seq = nextSeq;
        nextSeq = seq >= LAST_SEQ ? FIRST_SEQ : seq + 1;
        return seq;
    }

    public void cancel(RequestContext ctx) {
        ctx.cancel();
        connection.cancel((AutoAuthContext) ctx);
    }

    public void setActivated(boolean activated) {
        pointAtConfiguredServer();
        connection.setActivated(activated);
    }

    public void reset() {
        connection.reset();
    }

    public void setDnsExpired(boolean expired) {
        connection.setDnsExpired(expired);
    }

    @Override
    public void onRecv(int length, int channelId, String body, byte[] byteBody, Session session) {
        if (session == null) {
            LogUtils.info("RequestSender push op=%d length=%d", channelId, length);
            if (pushResponse != null) {
                pushResponse.onResponse(channelId, byteBody);
            }
            return;
        }
        AutoAuthContext ctx = session.request.context;
        if (!isLive(ctx, session.request)) {
            return;
        }
        IReqResp rr = ctx.getRequest();
        int rcode;
        try {
            rcode = rr.setRespData(byteBody);
        } catch (RemoteException e) {
            LogUtils.error(e, "RequestSender reply of op=%d not delivered", channelId);
            rcode = -1;
        }
        if (rcode == 0) {
            end(ctx, ERR_TYPE_OK, 0, "", byteBody);
        } else if (rcode > 0) {
            end(ctx, ERR_TYPE_SERVER, rcode, "", byteBody);
        } else {
            end(ctx, ERR_TYPE_NET, ERR_BAD_REPLY, "unreadable reply", byteBody);
        }
    }

    @Override
    public void onDisconnect(Map<Integer, Session> sessions, List<Request> unSend) {
        for (Session session : sessions.values()) {
            endWithoutReply(session.request);
        }
        for (Request request : unSend) {
            endWithoutReply(request);
        }
    }

    @Override
    public void onLoop(boolean longconn) {
        LogUtils.info("RequestSender long connection %s", longconn ? "up" : "down");
        NetWorkState state = GlobalState.getNetState();
        if (state != null) {
            state.setState(longconn ? NetWorkState.EVENT_NETWORK_CONNECTED : NetWorkState.EVENT_WAITING);
        }
    }

    @Override
    public void onNotify(int notifyType, int msg1, byte[] msg2) {
        LogUtils.debug("RequestSender connection state %d", notifyType);
    }

    private void endWithoutReply(Request request) {
        if (!isLive(request.context, request)) {
            return;
        }
        String message;
        switch (request.endCode) {
            case PoolConnection.END_TIMEOUT:
                message = "no reply in time";
                break;
            case PoolConnection.END_THROWN:
                message = "dropped by the server";
                break;
            case PoolConnection.END_THROTTLED:
                message = "held back by the server";
                break;
            default:
                message = "connection failed";
                break;
        }
        end(request.context, ERR_TYPE_NET, request.endCode, message, new byte[0]);
    }

    /**
     * A canceled or released context, or one sent again since (another seq), takes no end.
     */
    private static boolean isLive(AutoAuthContext ctx, Request request) {
        int status = ctx.getStatus();
        if (status == AutoAuthContext.STATUS_CANCELED || status == AutoAuthContext.STATUS_RELEASED
                || ctx.getThreadId() != request.seq) {
            LogUtils.info("RequestSender end of %s dropped, context %s", request, ctx);
            return false;
        }
        return true;
    }

    private static void end(AutoAuthContext ctx, int errType, int errCode, String errMsg, byte[] data) {
        ctx.done();
        if (ctx.response != null) {
            ctx.response.onResponse(ctx.getThreadId(), errType, errCode, errMsg, ctx.getRequest(), data);
        }
    }
}
