package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (not the real backend): the ops of changing the account's phone
 * number that the account area's codes (AccountOps) do not answer.
 * <ul>
 * <li>op 7172 often-used device (needs a session): the request's deviceId2 is the number the user
 * typed as the account's own. rcode 1 with a prompt when it is not the session user's current
 * phone (LoginOps.phoneOf: bound by op 98, else registered); else rcode 0 with isOftenUse 1 when this device (the head's deviceId) has asked
 * for this user before, 2 the first time.</li>
 * </ul>
 */
public class PhoneOps implements BackendStandIn.AreaOps {

    private final Map<Long, Set<String>> devices = new HashMap<Long, Set<String>>();

    @Override
    public boolean handles(int op) {
        return op == 7172;
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        LZActiveBusinessPtlbuf.RequestOftenUseDevice request = LZActiveBusinessPtlbuf.RequestOftenUseDevice.parseFrom(payload);
        LZActiveBusinessPtlbuf.ResponseOftenUseDevice.Builder reply = LZActiveBusinessPtlbuf.ResponseOftenUseDevice.newBuilder();
        if (!request.getDeviceId2().equals(server.area(LoginOps.class).phoneOf(server, userId))) {
            return reply.setRcode(1).setPrompt(LZModelsPtlbuf.Prompt.newBuilder()
                    .setMsg("This is not the account's phone number")).build().toByteArray();
        }
        Set<String> seen = devices.get(userId);
        if (seen == null) {
            seen = new HashSet<String>();
            devices.put(userId, seen);
        }
        boolean often = !seen.add(request.getHead().getDeviceId());
        return reply.setRcode(0).setIsOftenUse(often ? 1 : 2).build().toByteArray();
    }
}
