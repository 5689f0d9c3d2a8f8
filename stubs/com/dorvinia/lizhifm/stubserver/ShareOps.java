package com.dorvinia.lizhifm.stubserver;

import android.util.Base64;

import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in (not the real backend): share, pay, push-token, upload and
 * download. Every op needs a session; each answer comes from the request and what earlier ones
 * stored.
 * <ul>
 * <li>5760 share state, 5761 share voice (voice id 0 or less: rcode 1): counted per user;</li>
 * <li>147 bind platform: type 1 binds a platform's open id to the user (rcode 1 when it is bound
 * already, 2 without a platform), other types unbind;</li>
 * <li>258 pay public key: an RSA key made once; 257 buy: the secret key must be encrypted with
 * it (rcode 6), every product must be on sale (rcode 1); an unpaid order (status 1) is made and
 * its pay parameters are sent encrypted with the secret key, but no sign: this billing side never
 * lets a payment through (the sign's digest is a hidden string in the app); 261 order query:
 * rcode 3 unknown, 4 another buyer's; 5762 products: those on sale of the type after lastId, from
 * this billing side's own catalogue (coin packs, type 1);</li>
 * <li>770 push token: kept per user (rcode 1 for an empty token);</li>
 * <li>89 gallery image, 322 activity voice, 5763 upload program (type 0): an upload id of the
 * announced size; a program is told to go to the cloud store (platform 2) with a key and this
 * stand-in's own token, which the cloud's SDK refuses (only the cloud could sign one); 320 chunked
 * upload: chunks are kept in order (rcode 1 unknown id; a chunk that
 * is not at the kept length is answered rcode 4 with that length), flag 1 finishes it when every
 * byte came (else rcode 3); 5763 with uploadType 1 publishes a finished upload; 323 third upload
 * query: rcode 0 once the upload is complete, else 1 with a delay;</li>
 * <li>the file address (HTTP GET /files/NAME on its own loopback port) serves added files with
 * Range; cutNext makes the next answer stop halfway.</li>
 * </ul>
 */
public class ShareOps implements BackendStandIn.AreaOps {

    /** One upload the server announced: its owner, size, and the bytes come so far. */
    public static class Upload {
        public long userId;
        public int size;
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();
        public boolean complete;
        public boolean published;
    }

    private final Map<Long, Integer> shareStates = new HashMap<Long, Integer>();
    private final List<long[]> sharedVoices = new ArrayList<long[]>();
    private final Map<String, Long> boundPlatforms = new HashMap<String, Long>();
    private final Map<Long, String> pushTokens = new HashMap<Long, String>();
    private final Map<Long, LZModelsPtlbuf.product> products = new TreeMap<Long, LZModelsPtlbuf.product>();
    private final Map<Long, Integer> productTypes = new HashMap<Long, Integer>();
    private final Map<Long, LZModelsPtlbuf.order> orders = new HashMap<Long, LZModelsPtlbuf.order>();
    private final Map<Long, Long> orderBuyers = new HashMap<Long, Long>();
    private final Map<Long, Upload> uploads = new HashMap<Long, Upload>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Integer> cuts = new HashMap<String, Integer>();
    private final List<String> fileRanges = new ArrayList<String>();
    private KeyPair payKey;
    /**
     * Upload and order ids start from the clock, so a later stand-in never repeats an earlier
     * one's ids, as a backend doesn't.
     */
    private long nextId = System.currentTimeMillis();
    private HttpServer http;

    public ShareOps() {
        addProduct(1, 7001L, "60 coins");
        addProduct(1, 7002L, "300 coins");
    }

    @Override
    public boolean handles(int op) {
        return op == 89 || op == 147 || op == 257 || op == 258 || op == 261 || op == 320 || op == 322
                || op == 323 || op == 770 || (op >= 5760 && op <= 5763);
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        switch (op) {
            case 5760:
                LZActiveBusinessPtlbuf.RequestShareState.parseFrom(payload);
                shareStates.put(userId, shareStatesOf(userId) + 1);
                return BackendStandIn.rcodeOnly(0);
            case 5761: {
                LZActiveBusinessPtlbuf.RequestShareVoice r = LZActiveBusinessPtlbuf.RequestShareVoice.parseFrom(payload);
                if (r.getVoiceId() <= 0) {
                    return BackendStandIn.rcodeOnly(1);
                }
                sharedVoices.add(new long[]{userId, r.getVoiceId(), r.getPlatform()});
                return BackendStandIn.rcodeOnly(0);
            }
            case 147:
                return bind(userId, LZSocialSendMsgPtlbuf.RequestBindPlatform.parseFrom(payload));
            case 258:
                return LZPayPtlbuf.ResponsePayPublicKey.newBuilder().setRcode(0).setPublicKey(
                        Base64.encodeToString(payKey().getPublic().getEncoded(), Base64.NO_WRAP)).build().toByteArray();
            case 257:
                return buy(userId, LZPayPtlbuf.RequestBuy.parseFrom(payload));
            case 261: {
                LZPayPtlbuf.RequestOrderQuery r = LZPayPtlbuf.RequestOrderQuery.parseFrom(payload);
                LZModelsPtlbuf.order order = orders.get(r.getOrderId());
                int rcode = order == null ? 3 : orderBuyers.get(r.getOrderId()) != userId ? 4 : 0;
                LZPayPtlbuf.ResponseOrderQuery.Builder reply = LZPayPtlbuf.ResponseOrderQuery.newBuilder().setRcode(rcode);
                if (rcode == 0) {
                    reply.setOrder(order);
                }
                return reply.build().toByteArray();
            }
            case 5762: {
                LZPayPtlbuf.RequestProducts r = LZPayPtlbuf.RequestProducts.parseFrom(payload);
                LZPayPtlbuf.ResponseProducts.Builder reply = LZPayPtlbuf.ResponseProducts.newBuilder().setRcode(0).setIsLastPage(true);
                for (LZModelsPtlbuf.product p : products.values()) {
                    if (p.getId() > r.getLastId() && productTypes.get(p.getId()) == r.getProductType()) {
                        reply.addProducts(p);
                    }
                }
                return reply.build().toByteArray();
            }
            case 770: {
                LZCommonPartPtlbuf.RequestUpdatePushToken r = LZCommonPartPtlbuf.RequestUpdatePushToken.parseFrom(payload);
                if (r.getToken().isEmpty()) {
                    return BackendStandIn.rcodeOnly(1);
                }
                pushTokens.put(userId, r.getToken());
                return BackendStandIn.rcodeOnly(0);
            }
            case 89: {
                LZUserPtlbuf.RequestUploadGalleryImage r = LZUserPtlbuf.RequestUploadGalleryImage.parseFrom(payload);
                long id = newUpload(userId, r.getPhotoRequest().getSize());
                return LZUserPtlbuf.ResponseUploadGalleryImage.newBuilder().setRcode(0).setImageUpload(
                        LZModelsPtlbuf.uploadWrap.newBuilder().setId(id).setTimeout(3600).setType(0)).build().toByteArray();
            }
            case 322: {
                // The app sends the file's size in the duration field.
                LZAsyncUploadPtlbuf.RequestUploadActivityVoice r = LZAsyncUploadPtlbuf.RequestUploadActivityVoice.parseFrom(payload);
                return LZAsyncUploadPtlbuf.ResponseUploadActivityVoice.newBuilder().setRcode(0)
                        .setUploadId(newUpload(userId, r.getDuration())).build().toByteArray();
            }
            case 5763:
                return uploadProgram(userId, LZRadioOptionsPtlbuf.RequestUploadProgram.parseFrom(payload));
            case 320:
                return chunk(userId, LZAsyncUploadPtlbuf.RequestAsyncUpload.parseFrom(payload));
            case 323: {
                LZAsyncUploadPtlbuf.RequestQueryThirdUploadResult r = LZAsyncUploadPtlbuf.RequestQueryThirdUploadResult.parseFrom(payload);
                Upload u = uploads.get(r.getUploadId());
                boolean done = u != null && u.userId == userId && u.complete;
                return LZAsyncUploadPtlbuf.ResponseQueryThirdUploadResult.newBuilder().setRcode(done ? 0 : 1)
                        .setDelay(done ? 0 : 1).build().toByteArray();
            }
            default:
                return BackendStandIn.rcodeOnly(BackendStandIn.RCODE_UNKNOWN_OP);
        }
    }

    private byte[] bind(long userId, LZSocialSendMsgPtlbuf.RequestBindPlatform r) {
        if (!r.hasPlatform()) {
            return BackendStandIn.rcodeOnly(2);
        }
        String key = r.getPlatform().getPlatform() + ":" + r.getPlatform().getOpenId();
        if (r.getType() != 1) {
            boundPlatforms.remove(key);
            return BackendStandIn.rcodeOnly(0);
        }
        if (boundPlatforms.containsKey(key)) {
            return BackendStandIn.rcodeOnly(1);
        }
        boundPlatforms.put(key, userId);
        return BackendStandIn.rcodeOnly(0);
    }

    private byte[] buy(long userId, LZPayPtlbuf.RequestBuy r) {
        String secretKey;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, payKey().getPrivate());
            secretKey = new String(rsa.doFinal(Base64.decode(r.getSecretKey(), Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return buyReply(6);
        }
        if (r.getProductIdCountsCount() == 0) {
            return buyReply(1);
        }
        for (LZPayPtlbuf.productIdCount c : r.getProductIdCountsList()) {
            if (!products.containsKey(c.getProductId()) || c.getCount() < 1) {
                return buyReply(1);
            }
        }
        long now = System.currentTimeMillis();
        long id = nextId++;
        LZModelsPtlbuf.order order = LZModelsPtlbuf.order.newBuilder().setId(id).setCreateTime(now).setModifyTime(now)
                .setExpiredTo(now + 15 * 60 * 1000L).setStatus(1).build();
        orders.put(id, order);
        orderBuyers.put(id, userId);
        String payParam = "{\"orderId\":" + id + ",\"payment\":" + r.getPayment() + "}";
        return LZPayPtlbuf.ResponseBuy.newBuilder().setRcode(0).setOrder(order)
                .setPayParam(encrypt(secretKey, payParam)).build().toByteArray();
    }

    private static byte[] buyReply(int rcode) {
        return LZPayPtlbuf.ResponseBuy.newBuilder().setRcode(rcode).build().toByteArray();
    }

    private byte[] uploadProgram(long userId, LZRadioOptionsPtlbuf.RequestUploadProgram r) {
        LZRadioOptionsPtlbuf.ResponseUploadProgram.Builder reply = LZRadioOptionsPtlbuf.ResponseUploadProgram.newBuilder();
        if (r.getUploadType() == 1) {
            Upload u = uploads.get(r.getUploadId());
            if (u == null || u.userId != userId || !u.complete) {
                return reply.setRcode(1).build().toByteArray();
            }
            u.published = true;
            return reply.setRcode(0).setUploadInfo(LZModelsPtlbuf.uploadWrap.newBuilder().setId(r.getUploadId())).build().toByteArray();
        }
        if (r.getSize() <= 0) {
            return reply.setRcode(2).build().toByteArray();
        }
        long id = newUpload(userId, r.getSize());
        return reply.setRcode(0).setId(id).setTimeout(3600).setType(0).setUploadInfo(LZModelsPtlbuf.uploadWrap.newBuilder().setId(id)
                .setThirdWrap(LZModelsPtlbuf.thirdUploadWrap.newBuilder().setKey("program-" + id).setPlatform(2).setToken("standin-" + id)))
                .build().toByteArray();
    }

    private byte[] chunk(long userId, LZAsyncUploadPtlbuf.RequestAsyncUpload r) {
        LZAsyncUploadPtlbuf.ResponseAsyncUpload.Builder reply = LZAsyncUploadPtlbuf.ResponseAsyncUpload.newBuilder();
        Upload u = uploads.get(r.getUploadId());
        if (u == null || u.userId != userId) {
            return reply.setRcode(1).build().toByteArray();
        }
        if (r.getFlag() == 1) {
            if (u.data.size() != u.size) {
                return reply.setRcode(3).build().toByteArray();
            }
            u.complete = true;
            return reply.setRcode(0).setFlag(1).setOffset(0).setLength(u.size).build().toByteArray();
        }
        if (r.getOffset() != u.data.size()) {
            return reply.setRcode(4).setFlag(0).setOffset(u.data.size()).setLength(0).build().toByteArray();
        }
        byte[] data = r.getData().toByteArray();
        if (u.data.size() + data.length > u.size) {
            return reply.setRcode(3).build().toByteArray();
        }
        u.data.write(data, 0, data.length);
        return reply.setRcode(0).setFlag(0).setOffset(r.getOffset()).setLength(data.length).build().toByteArray();
    }

    private long newUpload(long userId, int size) {
        Upload u = new Upload();
        u.userId = userId;
        u.size = size;
        long id = nextId++;
        uploads.put(id, u);
        return id;
    }

    private KeyPair payKey() {
        if (payKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                payKey = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return payKey;
    }

    /** AES as LizhiSecret.decrypt reads it: the key is the first 16 bytes of SHA-256 of the secret. */
    private static String encrypt(String secretKey, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes("UTF-8"));
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, 16);
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(aes.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A product of the billing side's own catalogue goes on sale. */
    private void addProduct(int type, long id, String name) {
        products.put(id, LZModelsPtlbuf.product.newBuilder().setId(id).setName(name).build());
        productTypes.put(id, type);
    }

    public synchronized List<LZModelsPtlbuf.order> ordersOf(long userId) {
        List<LZModelsPtlbuf.order> mine = new ArrayList<LZModelsPtlbuf.order>();
        for (Map.Entry<Long, Long> e : orderBuyers.entrySet()) {
            if (e.getValue() == userId) {
                mine.add(orders.get(e.getKey()));
            }
        }
        return mine;
    }

    public synchronized int shareStatesOf(long userId) {
        Integer n = shareStates.get(userId);
        return n == null ? 0 : n;
    }

    /** (user, voice, platform) of each program share, oldest first. */
    public synchronized List<long[]> sharedVoices() {
        return new ArrayList<long[]>(sharedVoices);
    }

    public synchronized boolean isBound(int platform, String openId) {
        return boundPlatforms.containsKey(platform + ":" + openId);
    }

    public synchronized String pushTokenOf(long userId) {
        return pushTokens.get(userId);
    }

    /** Pushes a message to the user through the vendor push service, to the token the user uploaded. */
    public boolean pushTo(long userId, String message) {
        return VendorPushService.send(pushTokenOf(userId), message);
    }

    public synchronized Upload upload(long uploadId) {
        return uploads.get(uploadId);
    }

    /** The ids of the user's uploads, oldest first. */
    public synchronized List<Long> uploadIdsOf(long userId) {
        List<Long> ids = new ArrayList<Long>();
        for (Map.Entry<Long, Upload> e : new TreeMap<Long, Upload>(uploads).entrySet()) {
            if (e.getValue().userId == userId) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** A file the file address serves under /files/NAME. */
    public synchronized void addFile(String name, byte[] data) {
        files.put(name, data);
    }

    /** The next answer for the file stops after this many bytes and drops the connection. */
    public synchronized void cutNext(String name, int afterBytes) {
        cuts.put(name, afterBytes);
    }

    /** The Range header of each file request ("" when none), oldest first. */
    public synchronized List<String> fileRanges() {
        return new ArrayList<String>(fileRanges);
    }

    /** Starts the file address on loopback (once) and returns its host:port. */
    public synchronized String fileHostPort() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/files/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serveFile(exchange);
                }
            });
            http.start();
        }
        return http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public synchronized void stopFiles() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] data;
        Integer cut;
        synchronized (this) {
            data = files.get(name);
            cut = cuts.remove(name);
            fileRanges.add(range == null ? "" : range);
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        if (from >= data.length) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (from > 0) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        OutputStream out = exchange.getResponseBody();
        int end = cut == null ? data.length : Math.min(data.length, from + cut);
        try {
            out.write(data, from, end - from);
            out.flush();
        } finally {
            if (end < data.length) {
                // Dropping the connection before the declared length is sent breaks the download.
                exchange.close();
            } else {
                out.close();
            }
        }
    }
}
