package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (not the real backend): the Me and settings area.
 * <ul>
 * <li>op 263 (signed in): with a flag, the settings update of UpdateSettingScene: the flagged
 * bits of the user's settings take the value's bits, and the switch state and text are kept;
 * without one, a transaction-record query, answered rcode 0 (1 for a page size below 1);</li>
 * <li>the feedback address (HTTP POST /feedback on the server's own port, the app's http
 * host:port; the path is this stand-in's own): a form with content is kept and answered
 * {"rcode":0}; one without content gets {"rcode":1}.</li>
 * </ul>
 */
public class MeOps implements BackendStandIn.AreaOps, BackendStandIn.HttpPath {

    /** One user's settings as op 263 left them: bits, switch state, text. */
    public static class Settings {
        public int bits;
        public int state;
        public String content;
    }

    private final Map<Long, Settings> settings = new HashMap<Long, Settings>();
    private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();

    @Override
    public boolean handles(int op) {
        return op == 263;
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        LZPayPtlbuf.RequestTransactionRecords request = LZPayPtlbuf.RequestTransactionRecords.parseFrom(payload);
        int rcode = BackendStandIn.RCODE_OK;
        if (request.getFlag() != 0) {
            Settings s = settings.get(userId);
            if (s == null) {
                s = new Settings();
                settings.put(userId, s);
            }
            s.bits = (s.bits & ~request.getFlag()) | (request.getValue() & request.getFlag());
            s.state = request.getState();
            s.content = request.hasContent() ? request.getContent() : null;
        } else if (request.getPageSize() < 1) {
            rcode = 1;
        }
        return LZPayPtlbuf.ResponseTransactionRecords.newBuilder().setRcode(rcode).build().toByteArray();
    }

    /** The settings op 263 stored for a user, or null. */
    public synchronized Settings settingsOf(long userId) {
        return settings.get(userId);
    }

    /** The feedback forms received, oldest first. */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<Map<String, String>>(feedbacks);
    }

    /** The feedback address: keeps a form with content. */
    @Override
    public synchronized byte[] answer(BackendStandIn server, String method, String path, String query, byte[] body) throws IOException {
        Map<String, String> form = readForm(body);
        String content = form.get("content");
        int rcode = content == null || content.trim().isEmpty() ? 1 : 0;
        if (rcode == 0) {
            feedbacks.add(form);
        }
        return ("{\"rcode\":" + rcode + "}").getBytes("UTF-8");
    }

    private static Map<String, String> readForm(byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : new String(body, "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
