package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;

import org.json.JSONObject;

/**
 * One long connection from its connect to its end. A subclass (NetCheckTask) opens the socket,
 * then loops on readState() until the connection ends and finally calls release(). Every state
 * event and every frame read is handed to the listener on the looper given, in the order it
 * happened; frames are written with send() from any thread.
 */
public abstract class ConnectLoopTask implements Runnable {

    /** The socket is connected and validated; info is the address as "ip:port". */
    public static final int STATE_CONNECTED = 3;
    /** The connect round starts. */
    public static final int STATE_CHECK_START = 6;
    /** A connect to one address starts; info is its InetAddress. */
    public static final int STATE_CONNECTING = 7;
    /** The connect task of one address answered; info is its InetAddress. */
    public static final int STATE_ADDRESS_DONE = 10101;
    /** Figures of the connection (stat), sent when it ends. */
    public static final int STATE_STAT = 10102;
    /** A frame was read; info is the Frame. */
    public static final int EVENT_FRAME = 20001;
    /** The connect round failed for good; info is its Integer result (2, 3 or 4). */
    public static final int EVENT_CONNECT_FAILED = 20002;
    /** The connection ended; info is the Integer result of the last read. */
    public static final int EVENT_CONNECTION_LOST = 20003;
    /** The socket was released; the task is over. */
    public static final int EVENT_RELEASED = 20004;

    /** readState results other than READ_OK end the connection. */
    public static final int READ_OK = 1;
    public static final int READ_CLOSED_LOCALLY = 2;
    public static final int READ_CLOSED_BY_PEER = 4;
    public static final int READ_IO_ERROR = 5;
    public static final int READ_CORRUPTED = 6;

    private static final String PHASE_CONNECT = "connect";
    private static final String PHASE_READ = "read";

    protected final ConnectListener listener;
    protected Looper looper;
    protected final AddressHolder addressHolder;

    protected volatile Socket mSocket;
    protected volatile HostAddress mCurAddress;
    protected volatile boolean mIsAvailable = true;
    protected volatile boolean mConnected;
    protected volatile long mConnectTime;
    /** The phase a failure is reported for: "connect" until connected, then "read". */
    protected volatile String mState = "";
    /** Set when the peer sent something that is not a frame of this protocol. */
    protected volatile boolean dnsCorrupted;

    private Handler handler;
    private JSONObject reportJson;
    private InputStream input;
    private final Object writeLock = new Object();

    public ConnectLoopTask(ConnectListener listener, Looper looper, AddressHolder addressHolder) {
        this.listener = listener;
        this.looper = looper;
        this.addressHolder = addressHolder;
    }

    public abstract boolean isConnected();

    public abstract boolean isAvailable();

    /**
     * Readies the task for its run: the phase, the report params and the handler on the looper.
     */
    protected void prepare() {
        mState = PHASE_CONNECT;
        dnsCorrupted = false;
        getReportJson();
        if (looper != null) {
            handler = new Handler(looper);
        }
    }

    /**
     * The params every report of this connection carries (its transaction id).
     */
    protected synchronized JSONObject getReportJson() {
        if (reportJson == null) {
            reportJson = new JSONObject();
            try {
                reportJson.put("transactionId", System.currentTimeMillis());
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return reportJson;
    }

    /**
     * A state event (STATE_*). STATE_CONNECTED also moves the task into its read phase.
     */
    protected void notifyState(int state, Object info, ConnectStat stat) {
        if (state == STATE_CONNECTED) {
            mState = PHASE_READ;
        }
        post(state, info, stat);
    }

    /**
     * The end of a phase with its result code: a failed connect round, or the end of the reads.
     */
    protected void notifyState(String phase, int result, ConnectStat stat) {
        post(PHASE_READ.equals(phase) ? EVENT_CONNECTION_LOST : EVENT_CONNECT_FAILED, Integer.valueOf(result), stat);
    }

    private void post(final int event, final Object info, final ConnectStat stat) {
        if (listener == null) {
            return;
        }
        if (handler == null) {
            listener.onConnectEvent(this, event, info, stat);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectEvent(ConnectLoopTask.this, event, info, stat);
            }
        });
    }

    /**
     * Reads one frame from the connection and hands it on. READ_OK when a frame was read; any
     * other result ends the connection. A peer that does not speak the protocol sets
     * dnsCorrupted.
     */
    protected int readState() {
        Socket socket = mSocket;
        if (socket == null) {
            return READ_CLOSED_LOCALLY;
        }
        try {
            if (input == null) {
                input = socket.getInputStream();
            }
            Frame frame = Frame.readFrom(input);
            if (frame == null) {
                return READ_CLOSED_BY_PEER;
            }
            post(EVENT_FRAME, frame, null);
            return READ_OK;
        } catch (StreamCorruptedException e) {
            LogUtils.error(e, "read from %s", mCurAddress);
            dnsCorrupted = true;
            return READ_CORRUPTED;
        } catch (IOException e) {
            if (!mIsAvailable || socket.isClosed()) {
                return READ_CLOSED_LOCALLY;
            }
            LogUtils.error(e, "read from %s", mCurAddress);
            return READ_IO_ERROR;
        }
    }

    /**
     * Writes one frame. False when the task has no connection or the write failed; a failed
     * write closes the connection, which ends the read loop.
     */
    public boolean send(Frame frame) {
        Socket socket = mSocket;
        if (socket == null || !mConnected) {
            return false;
        }
        synchronized (writeLock) {
            try {
                OutputStream out = socket.getOutputStream();
                frame.writeTo(out);
                return true;
            } catch (IOException e) {
                LogUtils.error(e, "write %s to %s", frame, mCurAddress);
                closeSocket(socket);
                return false;
            }
        }
    }

    /**
     * Ends the task from outside: a connect round in progress fails, an open connection ends.
     */
    public void close() {
        mIsAvailable = false;
        Socket socket = mSocket;
        if (socket != null) {
            closeSocket(socket);
        }
    }

    /**
     * Lets the socket go at the end of the task and tells the listener the task is over.
     */
    protected void release() {
        Socket socket = mSocket;
        mSocket = null;
        input = null;
        if (socket != null) {
            closeSocket(socket);
        }
        post(EVENT_RELEASED, null, null);
    }

    private static void closeSocket(Socket socket) {
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            LogUtils.error(e);
        }
    }
}
