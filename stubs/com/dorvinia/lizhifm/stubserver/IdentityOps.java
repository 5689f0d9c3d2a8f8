package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the backend's identity ops (part of BackendStandIn, the app's backend that can't
 * be had). Each user has one auth state, 0 none, 1 under review, 2 passed (nothing here passes a
 * review):
 * <ul>
 * <li>op 101 upload auth: stores the request's image (by its type) and text; a submitted request
 * with a name and a document number puts the state under review. A submission while one is under
 * review or passed, or without name or number, is refused with a prompt and changes nothing.</li>
 * <li>op 5141 auth state: the state as the rcode.</li>
 * <li>op 4628 minor auth upload: stores the image and puts the state under review (rcode 0);
 * rcode 1 while one is under review or passed, 2 without an image.</li>
 * <li>op 4630 open-live permission: rcode 0, permission 1 only with a passed state.</li>
 * <li>op 378 open live room: rcode 0 with a passed state, else 2 (identity check failed).</li>
 * </ul>
 */
public class IdentityOps implements BackendStandIn.AreaOps {

    static final int STATE_NONE = 0;
    static final int STATE_REVIEWING = 1;
    static final int STATE_PASSED = 2;

    private final Map<Long, Integer> states = new HashMap<Long, Integer>();
    private final Map<Long, LZModelsPtlbuf.userAuthInfo> infos = new HashMap<Long, LZModelsPtlbuf.userAuthInfo>();
    private final Map<Long, Map<Integer, LZModelsPtlbuf.userAuthImage>> images = new HashMap<Long, Map<Integer, LZModelsPtlbuf.userAuthImage>>();
    private final Map<Long, LZModelsPtlbuf.userAuthImage> minorImages = new HashMap<Long, LZModelsPtlbuf.userAuthImage>();

    @Override
    public boolean handles(int op) {
        return op == 101 || op == 5141 || op == 4628 || op == 4630 || op == 378;
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    @Override
    public byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        switch (op) {
            case 101:
                return uploadAuth(userId, LZUserPtlbuf.RequestUploadAuth.parseFrom(payload));
            case 5141:
                return LZCommonBusinessPtlbuf.ResponseUserAuthState.newBuilder().setRcode(state(userId)).build().toByteArray();
            case 4628:
                return uploadMinorAuth(userId, LZLiveBusinessPtlbuf.RequestUploadMinorAuth.parseFrom(payload));
            case 4630:
                return LZLiveBusinessPtlbuf.ResponseOpenLivePermission.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                        .setPermission(state(userId) == STATE_PASSED ? 1 : 0).setState(state(userId)).setLevel(0)
                        .setIsLiving(false).build().toByteArray();
            default:
                LZLivePtlbuf.ResponseOpenLiveRoom.Builder room = LZLivePtlbuf.ResponseOpenLiveRoom.newBuilder();
                return (state(userId) == STATE_PASSED ? room.setRcode(BackendStandIn.RCODE_OK).setState(1) : room.setRcode(2))
                        .build().toByteArray();
        }
    }

    private int state(long userId) {
        Integer state = states.get(userId);
        return state == null ? STATE_NONE : state;
    }

    private byte[] uploadAuth(long userId, LZUserPtlbuf.RequestUploadAuth request) {
        LZUserPtlbuf.ResponseUploadAuth.Builder reply = LZUserPtlbuf.ResponseUploadAuth.newBuilder();
        if (state(userId) != STATE_NONE) {
            return reply.setPrompt(prompt("A real-name record is already under review.")).build().toByteArray();
        }
        if (request.hasAuthImage()) {
            Map<Integer, LZModelsPtlbuf.userAuthImage> stored = images.get(userId);
            if (stored == null) {
                stored = new HashMap<Integer, LZModelsPtlbuf.userAuthImage>();
                images.put(userId, stored);
            }
            stored.put(request.getAuthImage().getType(), request.getAuthImage());
        }
        if (request.hasAuthInfo()) {
            infos.put(userId, request.getAuthInfo());
        }
        if (request.getSubmitted()) {
            LZModelsPtlbuf.userAuthInfo info = infos.get(userId);
            if (info == null || info.getName().trim().isEmpty() || info.getIdNumber().trim().isEmpty()) {
                return reply.setPrompt(prompt("The real name and the document number are needed.")).build().toByteArray();
            }
            states.put(userId, STATE_REVIEWING);
        }
        return reply.build().toByteArray();
    }

    private byte[] uploadMinorAuth(long userId, LZLiveBusinessPtlbuf.RequestUploadMinorAuth request) {
        int rcode;
        if (state(userId) != STATE_NONE) {
            rcode = 1;
        } else if (!request.hasUserAuthImage() || request.getUserAuthImage().getImage().isEmpty()) {
            rcode = 2;
        } else {
            minorImages.put(userId, request.getUserAuthImage());
            states.put(userId, STATE_REVIEWING);
            rcode = BackendStandIn.RCODE_OK;
        }
        return LZLiveBusinessPtlbuf.ResponseUploadMinorAuth.newBuilder().setRcode(rcode).build().toByteArray();
    }

    private static LZModelsPtlbuf.Prompt prompt(String msg) {
        return LZModelsPtlbuf.Prompt.newBuilder().setMsg(msg).build();
    }
}
