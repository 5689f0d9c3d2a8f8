package com.dorvinia.lizhifm.stubserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;
import com.dorvinia.lizhifm.applike.HostModuleServiceImpl;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.Frame;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's backend server, which cannot be had: a small server on the loopback
 * address that speaks the long connection's framing (itnet...connpool.Frame) and answers each op
 * with the protobuf response its scene parses, built from the request and what earlier requests
 * stored. It is not the real backend and holds nothing of it.
 *
 * <ul>
 * <li>op 0 register: stores phone and password (rcode 0; 1 when the phone is taken, 2 when empty);</li>
 * <li>op 1 login: the password of the account's user (a phone it registered or bound), or a
 * platform account bound to a phone (LoginOps), gives a new session key, the user id and whether
 * the user has a phone (rcode 0; 1 wrong password, 4 not registered);</li>
 * <li>op 6 resource: "100001@dns" gives this server's own address as an address list
 * (ConnAddressParser.parseAddressList layout), "1@cdnDNS" an empty list, others rcode 2;</li>
 * <li>ops 16, 17, 21, 513, 0x300: config and result-parse answers with rcode 0;</li>
 * <li>op 128 sync: needs a session; answers selector 0 and no new key, with the messages kept
 * for the user (deliver), each given once as a sync item of cmd HostModuleServiceImpl.SYNC_CMD_MSG;
 * a connection whose last request was the user's gets them pushed in a sync reply (op 128, seq 0)
 * when a message is kept.</li>
 * </ul>
 * Ops other than 0, 1, 6, 16, 17, 21, 513 and 0x300 need a live session in the request head:
 * an unknown one gets rcode 251, one made stale by expireSessions() rcode 252. An op it does not
 * handle gets rcode 254. The noop frame is echoed; the address query gets its own address.
 * A connection that starts with an HTTP request line instead of a frame (the app's http host:port
 * is this server's, see LizhiApplication's custom server) gets one HTTP answer from the HttpPath
 * registered for its path in {@code httpPaths} (404 for another path), then is closed.
 * The areas' own ops are answered by their AreaOps, listed in {@code areas}.
 *
 * Start it with BackendStandIn.start() (loopback, a free port); point the app at it through its
 * own setting, the custom server "host:port" (hostPort()) that ServerConfigUtils stores.
 */
public class BackendStandIn {

    public static final int RCODE_OK = 0;
    public static final int RCODE_SESSION_INVALID = 251;
    public static final int RCODE_SESSION_EXPIRED = 252;
    public static final int RCODE_UNKNOWN_OP = 254;

    private static final Set<Integer> OPEN_OPS = new HashSet<Integer>(Arrays.asList(0, 1, 6, 16, 17, 21, 513, 0x300));
    private static final Set<Integer> HANDLED_OPS = new HashSet<Integer>(Arrays.asList(0, 1, 6, 16, 17, 21, 128, 513, 0x300));

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<Socket>();
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Set<String> expiredSessions = new HashSet<String>();
    private final Map<Long, List<LZModelsPtlbuf.msg>> messages = new HashMap<Long, List<LZModelsPtlbuf.msg>>();
    /** Each user's connection whose last request carried the user's session. */
    private final Map<Long, Socket> connections = new HashMap<Long, Socket>();
    private final Map<Integer, Integer> requestCounts = new HashMap<Integer, Integer>();
    private final Set<Integer> holdNext = new HashSet<Integer>();
    private final Set<Integer> throwNext = new HashSet<Integer>();
    private long nextUserId = 10001L;
    /** The areas' own ops, answered beside the ones above (see AreaOps). */
    private final List<AreaOps> areas = Arrays.<AreaOps>asList(
            new AccountOps(), new MeOps(), new IdentityOps(), new ActiveOps(), new PhoneOps(), new LoginOps(), new SocialOps(), new MediaOps(), new WebOps(), new LiveOps(), new ShareOps(), new AnchorOps());
    /** The HTTP paths answered on this server's port, each by its area (see HttpPath). */
    private final Map<String, HttpPath> httpPaths = new HashMap<String, HttpPath>();
    private volatile boolean running = true;

    private BackendStandIn(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
        httpPaths.put("/feedback", area(MeOps.class));
        httpPaths.put("/netcheck/list", area(MediaOps.class));
        httpPaths.put("/netcheck/prediagnosis", area(MediaOps.class));
    }

    /**
     * Starts a server on the loopback address, on a free port, accepting on its own thread.
     */
    public static BackendStandIn start() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final BackendStandIn server = new BackendStandIn(socket);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                server.acceptLoop();
            }
        }, "BackendStandIn-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * "host:port" of this server, the form the app's custom server setting takes.
     */
    public String hostPort() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + getPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        dropConnections();
    }

    /**
     * Closes every open client connection; the server keeps accepting new ones.
     */
    public void dropConnections() {
        List<Socket> open;
        synchronized (clients) {
            open = new ArrayList<Socket>(clients);
            clients.clear();
        }
        for (Socket s : open) {
            close(s);
        }
    }

    public synchronized int requestCount(int op) {
        Integer n = requestCounts.get(op);
        return n == null ? 0 : n;
    }

    /** The next request of op gets no reply at all. */
    public synchronized void holdNext(int op) {
        holdNext.add(op);
    }

    /** The next request of op is not answered; a 0x7E00 frame naming its seq and op is sent instead. */
    public synchronized void throwNext(int op) {
        throwNext.add(op);
    }

    /** Every session issued so far now answers rcode 252. */
    public synchronized void expireSessions() {
        expiredSessions.addAll(sessions.keySet());
    }

    /**
     * Sends an op hopper entry (0x7E01) for op (0x7fff: every op), active from a second ago for
     * the given seconds, allowing times sends.
     */
    public void pushHopper(int taskId, int op, int times, int seconds) {
        long start = System.currentTimeMillis() / 1000 - 1;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        writeShort(b, taskId);
        writeShort(b, op);
        b.write(times & 0xff);
        writeInt(b, (int) start);
        writeInt(b, seconds + 1);
        push(Frame.OP_HOPPER, b.toByteArray());
    }

    /** Cancels the hopper entry of op (0x7E02; 0x7fff cancels all). */
    public void pushCancelHopper(int op) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        writeShort(b, op);
        push(Frame.OP_CANCEL_HOPPER, b.toByteArray());
    }

    /**
     * Sends a frame of its own (seq 0) on every open connection.
     */
    public void push(int op, byte[] payload) {
        List<Socket> open;
        synchronized (clients) {
            open = new ArrayList<Socket>(clients);
        }
        for (Socket s : open) {
            write(s, new Frame(op, 0, payload));
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket client = serverSocket.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "BackendStandIn-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    System.err.println("BackendStandIn accept: " + e);
                }
            }
        }
    }

    private void serve(Socket client) {
        try {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream());
            int first = in.read();
            if (first >= 'A' && first < (Frame.MAGIC >>> 8)) {
                serveHttp(client, in, (char) first + readLine(in));
                return;
            }
            if (first >= 0) {
                in.unread(first);
            }
            Frame frame;
            while ((frame = Frame.readFrom(in)) != null) {
                Frame reply = answer(client, frame);
                if (reply != null) {
                    write(client, reply);
                }
            }
        } catch (IOException e) {
            // the client went away or sent something that is not a frame
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
            synchronized (this) {
                connections.values().remove(client);
            }
            close(client);
        }
    }

    /**
     * Answers one HTTP request (its request line given; headers and a Content-Length body still
     * in the stream) from the HttpPath of its path.
     */
    private void serveHttp(Socket client, InputStream in, String requestLine) throws IOException {
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        int length = 0;
        for (String header; !(header = readLine(in)).isEmpty(); ) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int off = 0, n = 0; off < length && n >= 0; off += n) {
            n = in.read(body, off, length - off);
        }
        int q = target.indexOf('?');
        HttpPath path = httpPaths.get(q < 0 ? target : target.substring(0, q));
        byte[] reply = path == null ? null : path.answer(this, parts[0], q < 0 ? target : target.substring(0, q),
                q < 0 ? null : target.substring(q + 1), body);
        String status = reply == null ? "404 Not Found" : "200 OK";
        reply = reply == null ? new byte[0] : reply;
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(reply);
        out.flush();
    }

    /** One line of an HTTP head, without its line end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private Frame answer(Socket client, Frame frame) {
        if (frame.op == Frame.OP_NOOP) {
            return new Frame(Frame.OP_NOOP, frame.seq, null);
        }
        if (frame.op == Frame.OP_ADDRESS_QUERY) {
            return new Frame(Frame.OP_ADDRESS_QUERY, frame.seq, ownAddressList());
        }
        synchronized (this) {
            Integer n = requestCounts.get(frame.op);
            requestCounts.put(frame.op, n == null ? 1 : n + 1);
            if (holdNext.remove(frame.op)) {
                return null;
            }
            if (throwNext.remove(frame.op)) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                writeShort(b, frame.seq);
                writeShort(b, frame.op);
                return new Frame(Frame.OP_THROW, 0, b.toByteArray());
            }
        }
        byte[] body;
        try {
            body = handle(client, frame.op, frame.payload);
        } catch (InvalidProtocolBufferException e) {
            body = rcodeOnly(RCODE_UNKNOWN_OP);
        }
        return new Frame(frame.op, frame.seq, body);
    }

    private synchronized byte[] handle(Socket client, int op, byte[] payload) throws InvalidProtocolBufferException {
        AreaOps area = null;
        for (AreaOps a : areas) {
            if (a.handles(op)) {
                area = a;
            }
        }
        if (area == null && !HANDLED_OPS.contains(op)) {
            return rcodeOnly(RCODE_UNKNOWN_OP);
        }
        LZModelsPtlbuf.head head = readHead(payload);
        long userId = 0;
        if (area != null ? !area.isOpen(op) : !OPEN_OPS.contains(op)) {
            String key = head != null && head.hasSessionKey() ? head.getSessionKey() : "";
            if (!sessions.containsKey(key)) {
                return rcodeOnly(RCODE_SESSION_INVALID);
            }
            if (expiredSessions.contains(key)) {
                return rcodeOnly(RCODE_SESSION_EXPIRED);
            }
            userId = sessions.get(key);
            connections.values().remove(client);
            connections.put(userId, client);
        }
        if (area != null) {
            return area.handle(this, op, userId, payload);
        }
        switch (op) {
            case 0:
                return register(LZUserCommonPtlbuf.RequestRegister.parseFrom(payload));
            case 1:
                return login(LZUserCommonPtlbuf.RequestLogin.parseFrom(payload));
            case 6:
                return resource(LZUserCommonPtlbuf.RequestResource.parseFrom(payload));
            case 16:
                return LZUserCommonPtlbuf.ResponseCdnHostList.newBuilder().setRcode(RCODE_OK).build().toByteArray();
            case 17:
                return LZUserCommonPtlbuf.ResponseAppConfig.newBuilder().setRcode(RCODE_OK).build().toByteArray();
            case 21:
                return LZUserCommonPtlbuf.ResponseServerConfig.newBuilder().setRcode(RCODE_OK).build().toByteArray();
            case 513:
                return LZConfigurePtlbuf.ResponseTestConfig.newBuilder().setRcode(RCODE_OK)
                        .setConfigTimeStamp(System.currentTimeMillis()).build().toByteArray();
            case 0x300:
                return LZCommonPartPtlbuf.ResponseResultParse.newBuilder().setRcode(RCODE_OK).build().toByteArray();
            case 128:
                return withMessages(userId, LZUserSyncPtlbuf.ResponseNetSceneSync.newBuilder().setRcode(RCODE_OK).setSelector(0L));
            default:
                return rcodeOnly(RCODE_UNKNOWN_OP);
        }
    }

    private byte[] register(LZUserCommonPtlbuf.RequestRegister request) {
        String phone = request.getPhone();
        int rcode;
        if (phone.length() == 0) {
            rcode = 2;
        } else if (accounts.containsKey(phone)) {
            rcode = 1;
        } else {
            accounts.put(phone, new String[]{request.getPassword(), String.valueOf(nextUserId++)});
            rcode = RCODE_OK;
        }
        return LZUserCommonPtlbuf.ResponseRegister.newBuilder().setRcode(rcode).build().toByteArray();
    }

    private byte[] login(LZUserCommonPtlbuf.RequestLogin request) {
        LoginOps phones = area(LoginOps.class);
        LZUserCommonPtlbuf.ResponseLogin.Builder reply = LZUserCommonPtlbuf.ResponseLogin.newBuilder();
        long userId;
        // A platform signs in with its bind, or (the app's automatic login) its id as loginType
        // and its openid as account.
        String platformPhone = request.hasBindPlatform()
                ? phones.phoneOfPlatform(this, request.getBindPlatform().getPlatform(), request.getBindPlatform().getOpenId())
                : phones.phoneOfPlatform(this, request.getLoginType(), request.getAccount());
        if (request.hasBindPlatform() || platformPhone != null) {
            userId = platformPhone == null ? 0 : phones.ownerOf(this, platformPhone);
        } else {
            userId = phones.ownerOf(this, request.getAccount());
            if (userId != 0 && !passwordOf(phoneOf(userId)).equals(request.getPassword())) {
                return reply.setRcode(1).build().toByteArray();
            }
        }
        if (userId == 0) {
            reply.setRcode(4);
        } else {
            String key = UUID.randomUUID().toString();
            sessions.put(key, userId);
            reply.setRcode(RCODE_OK).setSessionKey(key).setUserId(userId)
                    .setHasBindPhone(phones.phoneOf(this, userId) != null);
        }
        return reply.build().toByteArray();
    }

    private byte[] resource(LZUserCommonPtlbuf.RequestResource request) {
        LZUserCommonPtlbuf.ResponseResource.Builder reply = LZUserCommonPtlbuf.ResponseResource.newBuilder();
        if ("100001@dns".equals(request.getResourceKey())) {
            reply.setRcode(RCODE_OK).setRawData(ByteString.copyFrom(ownAddressList()));
        } else if ("1@cdnDNS".equals(request.getResourceKey())) {
            reply.setRcode(RCODE_OK).setRawData(ByteString.EMPTY);
        } else {
            reply.setRcode(2);
        }
        return reply.build().toByteArray();
    }

    /**
     * The sync reply with the messages kept for the user as its items, each given once. It carries
     * no new key: the stand-in keeps no sync position, and the app keeps its key for a reply
     * without one.
     */
    private byte[] withMessages(long userId, LZUserSyncPtlbuf.ResponseNetSceneSync.Builder reply) {
        List<LZModelsPtlbuf.msg> kept = messages.remove(userId);
        for (int i = 0; kept != null && i < kept.size(); i++) {
            reply.addSyncData(LZModelsPtlbuf.syncWrap.newBuilder().setCmd(HostModuleServiceImpl.SYNC_CMD_MSG)
                    .setRawData(kept.get(i).toByteString()));
        }
        return reply.build().toByteArray();
    }

    /**
     * Keeps a server message for a user until the user's next sync reply; a connection whose last
     * request was the user's is told at once: a sync reply with the kept messages is pushed on it
     * (op 128, seq 0).
     */
    public synchronized void deliver(long userId, LZModelsPtlbuf.msg msg) {
        if (!messages.containsKey(userId)) {
            messages.put(userId, new ArrayList<LZModelsPtlbuf.msg>());
        }
        messages.get(userId).add(msg);
        if (connections.containsKey(userId)) {
            write(connections.get(userId), new Frame(128, 0, withMessages(userId,
                    LZUserSyncPtlbuf.ResponseNetSceneSync.newBuilder().setRcode(RCODE_OK))));
        }
    }

    /**
     * This server as an address list: one default unit (IPv4 and port), no failover units,
     * type 2.
     */
    private byte[] ownAddressList() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        writeShort(b, 1);
        byte[] ip = serverSocket.getInetAddress().getAddress();
        b.write(ip, 0, 4);
        writeShort(b, getPort());
        writeShort(b, 0);
        writeShort(b, 2);
        return b.toByteArray();
    }

    /**
     * Field 1 of every request message is its head.
     */
    private static LZModelsPtlbuf.head readHead(byte[] payload) {
        try {
            CodedInputStream in = CodedInputStream.newInstance(payload);
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (WireFormat.getTagFieldNumber(tag) == 1
                        && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    return LZModelsPtlbuf.head.parseFrom(in.readBytes());
                }
                if (!in.skipField(tag)) {
                    break;
                }
            }
        } catch (IOException e) {
            // no readable head
        }
        return null;
    }

    /**
     * The ops of one area of the app (account, contacts, ...) that this server answers: each keeps
     * what its requests store. Ops that are not open need a live session, as the others do.
     */
    public interface AreaOps {
        boolean handles(int op);

        boolean isOpen(int op);

        /** The reply's body; userId is the session's user (0 for an open op). */
        byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException;
    }

    /**
     * An HTTP path of this server's port (e.g. MeOps' /feedback); an area answers one by
     * implementing this and being put into {@code httpPaths} in the constructor.
     */
    public interface HttpPath {
        /** The reply body (status 200), or null for 404; query is what follows '?', or null. */
        byte[] answer(BackendStandIn server, String method, String path, String query, byte[] body) throws IOException;
    }

    /** The area's ops of the given class. */
    public <T extends AreaOps> T area(Class<T> type) {
        for (AreaOps a : areas) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        return null;
    }

    /** The phone a registered user signed up with, or null. */
    public synchronized String phoneOf(long userId) {
        for (Map.Entry<String, String[]> e : accounts.entrySet()) {
            if (e.getValue()[1].equals(String.valueOf(userId))) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The registered users, by user id: the phone each signed up with. */
    public synchronized Map<Long, String> registeredUsers() {
        Map<Long, String> users = new java.util.TreeMap<Long, String>();
        for (Map.Entry<String, String[]> e : accounts.entrySet()) {
            users.put(Long.parseLong(e.getValue()[1]), e.getKey());
        }
        return users;
    }

    /** Whether a phone is registered. */
    public synchronized boolean isRegistered(String phone) {
        return accounts.containsKey(phone);
    }

    /** The user a phone registered, or 0. */
    public synchronized long userOf(String phone) {
        String[] account = accounts.get(phone);
        return account == null ? 0 : Long.parseLong(account[1]);
    }

    /** The password a registered phone logs in with, or null. */
    public synchronized String passwordOf(String phone) {
        String[] account = accounts.get(phone);
        return account == null ? null : account[0];
    }

    /** Sets a registered phone's password. */
    public synchronized void setPassword(String phone, String password) {
        accounts.get(phone)[0] = password;
    }

    /** Ends a session: later requests with its key get rcode 251. */
    public synchronized void endSession(String key) {
        sessions.remove(key);
    }

    /**
     * A response carrying only rcode (field 1 of every response message), so any scene parses it.
     */
    public static byte[] rcodeOnly(int rcode) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(b);
            out.writeInt32(1, rcode);
            out.flush();
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Socket s, Frame frame) {
        synchronized (s) {
            try {
                OutputStream out = s.getOutputStream();
                frame.writeTo(out);
            } catch (IOException e) {
                close(s);
            }
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static void writeShort(ByteArrayOutputStream b, int v) {
        b.write((v >>> 8) & 0xff);
        b.write(v & 0xff);
    }

    private static void writeInt(ByteArrayOutputStream b, int v) {
        writeShort(b, v >>> 16);
        writeShort(b, v);
    }
}
