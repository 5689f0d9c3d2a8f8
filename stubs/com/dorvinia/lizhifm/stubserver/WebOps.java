package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the backend stand-in (not the real backend): web pages, start data, ads, the nearby
 * list and search. What it answers from is what the server holds: the ads, nearby cards and
 * voices put in with the put/add calls (the server's own catalogue), the registered accounts,
 * and what earlier requests stored.
 * <ul>
 * <li>op 354 third-party ad data: the held ads among those asked for (rcode 0; 1 when none is
 * asked for);</li>
 * <li>op 355 third-party ad report: kept for a held ad (rcode 0; 1 for an ad not held);</li>
 * <li>op 835 splash ads (open): the held splash ads put in after the request's timestamp
 * (milliseconds), oldest first (rcode 0);</li>
 * <li>op 386 start data (open): the user's launch count and start type are kept (rcode 0);</li>
 * <li>op 387 card status: kept per card and type (rcode 0; 1 for a card id below 1);</li>
 * <li>op 388 int type: the last type is kept per user (rcode 0; 1 for a negative type);</li>
 * <li>op 389 typed string: the key is kept with its mode (rcode 0; 1 for an empty key);</li>
 * <li>op 390 web page token: a user's first ask, or one with the token last issued to the user,
 * gets a new token (rcode 0); any other token rcode 1;</li>
 * <li>op 391 sign check: app id, sign, nonce and timestamp must all be given and the nonce not
 * used before (rcode 0, else 1); the sign itself is not checked (its scheme is not in this
 * tree);</li>
 * <li>op 392 nearby cards: the held cards of the type within 50 km of the location, nearest
 * first (rcode 0; 1 without a location);</li>
 * <li>op 5138 user search: the registered users whose name (the phone they signed up with, as
 * this server knows them) holds the keyword (rcode 0; 1 for an empty keyword);</li>
 * <li>op 5641 voice info: the held voice with the address of its page (rcode 0; 1 for an unknown
 * id);</li>
 * <li>the web pages (HTTP GET /page?fn=NAME on its own loopback port): a page whose script calls
 * the app's JS function NAME through LizhiJSBridge and shows the answer; /page?voice=ID the page
 * of a held voice, with its name.</li>
 * </ul>
 */
public class WebOps implements BackendStandIn.AreaOps {

    private static final double NEARBY_METRES = 50000d;

    private final Map<Long, LZModelsPtlbuf.thirdAd> ads = new HashMap<Long, LZModelsPtlbuf.thirdAd>();
    private final List<LZAdPtlbuf.RequestReportThirdAdData> adReports = new ArrayList<LZAdPtlbuf.RequestReportThirdAdData>();
    private final Map<LZModelsPtlbuf.splashAdPreloadData, Long> splashAds = new LinkedHashMap<LZModelsPtlbuf.splashAdPreloadData, Long>();
    private final Map<Long, int[]> startData = new HashMap<Long, int[]>();
    private final Map<String, Integer> cardStatus = new HashMap<String, Integer>();
    private final Map<Long, Integer> intTypes = new HashMap<Long, Integer>();
    private final Map<String, Integer> typedStrings = new LinkedHashMap<String, Integer>();
    private final Map<Long, String> h5Tokens = new HashMap<Long, String>();
    private final Set<String> nonces = new HashSet<String>();
    private final List<double[]> lbsCards = new ArrayList<double[]>();
    private final Map<Long, String> lbsNames = new HashMap<Long, String>();
    private final Map<Long, LZCommonBusinessPtlbuf.ResponseVoiceInfo> voices = new HashMap<Long, LZCommonBusinessPtlbuf.ResponseVoiceInfo>();
    private final List<String> pagesServed = new ArrayList<String>();
    private HttpServer http;

    @Override
    public boolean handles(int op) {
        return op == 354 || op == 355 || op == 835 || op == 386 || (op >= 387 && op <= 392) || op == 5138 || op == 5641;
    }

    @Override
    public boolean isOpen(int op) {
        return op == 386 || op == 835;
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        switch (op) {
            case 354:
                return thirdAdData(LZAdPtlbuf.RequestThirdAdData.parseFrom(payload));
            case 355: {
                LZAdPtlbuf.RequestReportThirdAdData request = LZAdPtlbuf.RequestReportThirdAdData.parseFrom(payload);
                int rcode = ads.containsKey(request.getAdId()) ? 0 : 1;
                if (rcode == 0) {
                    adReports.add(request);
                }
                return LZAdPtlbuf.ResponseReportThirdAdData.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 835: {
                long since = LZAdBusinessPtlbuf.RequestSplashAdPreloadData.parseFrom(payload).getTimestamp();
                LZAdBusinessPtlbuf.ResponseSplashAdPreloadData.Builder reply = LZAdBusinessPtlbuf.ResponseSplashAdPreloadData.newBuilder();
                for (Map.Entry<LZModelsPtlbuf.splashAdPreloadData, Long> ad : splashAds.entrySet()) {
                    if (ad.getValue() > since) {
                        reply.addSplashAds(ad.getKey());
                    }
                }
                return reply.setRcode(0).build().toByteArray();
            }
            case 386: {
                LZAdPtlbuf.RequestStartAppData request = LZAdPtlbuf.RequestStartAppData.parseFrom(payload);
                startData.put(userId, new int[]{request.getLaunchCount(), request.getStartType()});
                return LZAdPtlbuf.ResponseStartAppData.newBuilder().setRcode(0).build().toByteArray();
            }
            case 387: {
                LZCommonBusinessPtlbuf.RequestCard request = LZCommonBusinessPtlbuf.RequestCard.parseFrom(payload);
                int rcode = request.getCardId() < 1 ? 1 : 0;
                if (rcode == 0) {
                    cardStatus.put(request.getCardId() + "/" + request.getType(), request.getStatus());
                }
                return LZCommonBusinessPtlbuf.ResponseCard.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 388: {
                LZCommonBusinessPtlbuf.RequestIntType request = LZCommonBusinessPtlbuf.RequestIntType.parseFrom(payload);
                int rcode = request.getType() < 0 ? 1 : 0;
                if (rcode == 0) {
                    intTypes.put(userId, request.getType());
                }
                return LZCommonBusinessPtlbuf.ResponseIntType.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 389: {
                LZUserCommonPtlbuf.RequestTypedString request = LZUserCommonPtlbuf.RequestTypedString.parseFrom(payload);
                int rcode = request.getKey().isEmpty() ? 1 : 0;
                if (rcode == 0) {
                    typedStrings.put(request.getKey(), request.getMode());
                }
                return LZUserCommonPtlbuf.ResponseTypedString.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 390:
                return h5Params(userId, LZUserCommonPtlbuf.RequestH5Params.parseFrom(payload));
            case 391: {
                LZUserCommonPtlbuf.RequestH5VerifySign request = LZUserCommonPtlbuf.RequestH5VerifySign.parseFrom(payload);
                boolean complete = !request.getAppId().isEmpty() && !request.getSign().isEmpty()
                        && !request.getNonce().isEmpty() && !request.getTimestamp().isEmpty();
                int rcode = complete && nonces.add(request.getNonce()) ? 0 : 1;
                return LZUserCommonPtlbuf.ResponseH5VerifySign.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 392:
                return lbsCards(LZCommonBusinessPtlbuf.RequestLbsCards.parseFrom(payload));
            case 5138:
                return searchUsers(server, LZCommonBusinessPtlbuf.RequestSearchRelatedUser.parseFrom(payload));
            default: {
                LZCommonBusinessPtlbuf.RequestVoiceInfo request = LZCommonBusinessPtlbuf.RequestVoiceInfo.parseFrom(payload);
                LZCommonBusinessPtlbuf.ResponseVoiceInfo voice = voices.get(request.getVoiceId());
                return voice != null ? voice.toByteArray()
                        : LZCommonBusinessPtlbuf.ResponseVoiceInfo.newBuilder().setRcode(1).build().toByteArray();
            }
        }
    }

    private byte[] thirdAdData(LZAdPtlbuf.RequestThirdAdData request) {
        LZAdPtlbuf.ResponseThirdAdData.Builder reply = LZAdPtlbuf.ResponseThirdAdData.newBuilder();
        if (request.getRequestersCount() == 0) {
            return reply.setRcode(1).build().toByteArray();
        }
        for (LZModelsPtlbuf.thirdAdRequester requester : request.getRequestersList()) {
            LZModelsPtlbuf.thirdAd ad = ads.get(requester.getAdId());
            if (ad != null) {
                reply.addThirdAds(ad.toBuilder().setRequestData(requester.getRequestData()));
            }
        }
        return reply.setRcode(0).build().toByteArray();
    }

    private byte[] h5Params(long userId, LZUserCommonPtlbuf.RequestH5Params request) {
        String issued = h5Tokens.get(userId);
        LZUserCommonPtlbuf.ResponseH5Params.Builder reply = LZUserCommonPtlbuf.ResponseH5Params.newBuilder();
        if (issued != null && !issued.equals(request.getToken())) {
            return reply.setRcode(1).build().toByteArray();
        }
        String token = UUID.randomUUID().toString();
        h5Tokens.put(userId, token);
        return reply.setRcode(0).setToken(token).build().toByteArray();
    }

    private byte[] lbsCards(final LZCommonBusinessPtlbuf.RequestLbsCards request) {
        LZCommonBusinessPtlbuf.ResponseLbsCards.Builder reply = LZCommonBusinessPtlbuf.ResponseLbsCards.newBuilder();
        if (!request.hasLatitude() || !request.hasLongitude()) {
            return reply.setRcode(1).build().toByteArray();
        }
        List<double[]> near = new ArrayList<double[]>();
        for (double[] card : lbsCards) {
            double distance = distance(request.getLatitude(), request.getLongitude(), card[2], card[3]);
            if ((int) card[0] == request.getType() && distance <= NEARBY_METRES) {
                near.add(new double[]{card[1], distance});
            }
        }
        Collections.sort(near, new Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return Double.compare(a[1], b[1]);
            }
        });
        for (double[] card : near) {
            long id = (long) card[0];
            reply.addCards(LZCommonBusinessPtlbuf.lbsCard.newBuilder().setId(id).setName(lbsNames.get(id)).setDistance(card[1]));
        }
        return reply.setRcode(0).build().toByteArray();
    }

    private byte[] searchUsers(BackendStandIn server, LZCommonBusinessPtlbuf.RequestSearchRelatedUser request) {
        LZCommonBusinessPtlbuf.ResponseSearchRelatedUser.Builder reply = LZCommonBusinessPtlbuf.ResponseSearchRelatedUser.newBuilder();
        String keyword = request.getKeyword().trim().toLowerCase();
        if (keyword.isEmpty()) {
            return reply.setRcode(1).build().toByteArray();
        }
        for (Map.Entry<Long, String> user : server.registeredUsers().entrySet()) {
            if (user.getValue().toLowerCase().contains(keyword)) {
                reply.addUsers(LZCommonBusinessPtlbuf.searchRelatedUser.newBuilder().setUserId(user.getKey()).setName(user.getValue()));
            }
        }
        return reply.setRcode(0).build().toByteArray();
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Holds a third-party ad that op 354 can give. */
    public synchronized void putThirdAd(long adId, String title, String action) {
        ads.put(adId, LZModelsPtlbuf.thirdAd.newBuilder().setAdId(adId).setTitle(title).setAction(action).build());
    }

    /** Holds a picture splash ad (type 0) that op 835 gives, put in now. */
    public synchronized void putSplashAd(long splashId, String imageUrl, String action, String badgeText) {
        splashAds.put(LZModelsPtlbuf.splashAdPreloadData.newBuilder().setSplashId(splashId).setImageUrl(imageUrl)
                .setAction(action).setBadgeText(badgeText).setSplashAdType(0).build(), System.currentTimeMillis());
    }

    /** The third-party ad reports op 355 kept, oldest first. */
    public synchronized List<LZAdPtlbuf.RequestReportThirdAdData> adReports() {
        return new ArrayList<LZAdPtlbuf.RequestReportThirdAdData>(adReports);
    }

    /** Holds a nearby card (type 1 live, 2 program) at a location. */
    public synchronized void addLbsCard(int type, long id, String name, double latitude, double longitude) {
        lbsCards.add(new double[]{type, id, latitude, longitude});
        lbsNames.put(id, name);
    }

    /** Holds a voice that op 5641 can give, with its page on the web pages host. */
    public synchronized void addVoice(long voiceId, long jockeyId, String name) throws IOException {
        voices.put(voiceId, LZCommonBusinessPtlbuf.ResponseVoiceInfo.newBuilder().setRcode(0).setVoiceId(voiceId)
                .setJockeyId(jockeyId).setName(name).setShareUrl(pages() + "voice=" + voiceId).build());
    }

    /** The page of a held voice, or null. */
    private synchronized String voicePage(long voiceId) {
        LZCommonBusinessPtlbuf.ResponseVoiceInfo voice = voices.get(voiceId);
        return voice == null ? null : "<!DOCTYPE html><html><head><title>" + voice.getName() + "</title></head><body><h1>"
                + voice.getName() + "</h1></body></html>";
    }

    /** The launch count and start type op 386 kept for a user (0 before sign-in), or null. */
    public synchronized int[] startDataOf(long userId) {
        return startData.get(userId);
    }

    /** The status op 387 kept for a card of a type, or null. */
    public synchronized Integer cardStatusOf(long cardId, int type) {
        return cardStatus.get(cardId + "/" + type);
    }

    /** The type op 388 kept for a user, or null. */
    public synchronized Integer intTypeOf(long userId) {
        return intTypes.get(userId);
    }

    /** The mode op 389 kept with a key, or null. */
    public synchronized Integer typedStringMode(String key) {
        return typedStrings.get(key);
    }

    /** The token op 390 last issued to a user, or null. */
    public synchronized String h5TokenOf(long userId) {
        return h5Tokens.get(userId);
    }

    /** The pages served so far (their fn), oldest first. */
    public synchronized List<String> pagesServed() {
        return new ArrayList<String>(pagesServed);
    }

    /** Starts the web pages on loopback (once) and returns the address of a page calling fn. */
    public synchronized String pageUrl(String fn) throws IOException {
        return pages() + "fn=" + fn;
    }

    /** Starts the web pages on loopback (once) and returns their address up to the query. */
    private synchronized String pages() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/page", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String query = exchange.getRequestURI().getQuery();
                    String fn = query != null && query.startsWith("fn=") ? query.substring(3) : "";
                    String program = query != null && query.matches("voice=\\d+") ? voicePage(Long.parseLong(query.substring(6))) : null;
                    int status = fn.matches("[A-Za-z]+") || program != null ? 200 : 404;
                    byte[] body = (status == 200 ? (program != null ? program : page(fn)) : "no such page").getBytes("UTF-8");
                    if (status == 200 && program == null) {
                        synchronized (WebOps.this) {
                            pagesServed.add(fn);
                        }
                    }
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(status, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            http.start();
        }
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/page?";
    }

    public synchronized void stopPages() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** A page that calls fn once the bridge is ready and shows the answer. */
    private static String page(String fn) {
        return "<!DOCTYPE html><html><head><title>" + fn + "</title></head><body><p id=\"answer\"></p>\n"
                + "<script>\nfunction run() {\n"
                + "  LizhiJSBridge.call(\"" + fn + "\", {}, function (answer) {\n"
                + "    document.getElementById(\"answer\").textContent = JSON.stringify(answer);\n  });\n}\n"
                + "if (window.LizhiJSBridge) { run(); } else { document.addEventListener(\"LizhiJSBridgeReady\", run); }\n"
                + "</script></body></html>";
    }
}
