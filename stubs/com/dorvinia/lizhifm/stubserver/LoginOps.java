package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (not the real backend): the password and phone-binding ops of the
 * login area. A phone is proved by a code AccountOps sent to it (still unused) or by the token
 * its code check (op 28) issued. It keeps the account store's phones: a user's current phone is
 * the one bound by op 98, else the one registered (op 0) when that is a phone; a platform account
 * bound by 7187 logs in (op 1) as the user of its phone.
 * <ul>
 * <li>op 18 set password: rcode 0 sets the password of the phone's user; 1 phone of no user,
 * 2 code not proved, 3 the confirmation differs;</li>
 * <li>op 81 change password: rcode 0 when the old password is the session user's; 1 otherwise;</li>
 * <li>op 98 bind phone: rcode 0 binds the phone to the session's user; 1 when it belongs to
 * another user, 2 not a phone, 3 code not proved;</li>
 * <li>op 7188 phone/platform check: whether the platform account, the phone, and a platform on
 * that phone are known (rcode 0; 2 with a message for a number that is not one);</li>
 * <li>op 7187 phone/platform bind: rcode 0 binds the platform account to the phone's user;
 * 1 code not proved or the phone has no user;</li>
 * <li>op 9 logout: ends the session in the head (rcode 0).</li>
 * </ul>
 */
public class LoginOps implements BackendStandIn.AreaOps {

    private static final Set<Integer> OPS = new HashSet<Integer>(Arrays.asList(9, 18, 81, 98, 7187, 7188));
    private static final Set<Integer> OPEN_OPS = new HashSet<Integer>(Arrays.asList(18, 7187, 7188));

    /** Each user's phone bound by op 98 (the last one bound). */
    private final Map<Long, String> boundPhones = new HashMap<Long, String>();
    /** Platform accounts ("platform:openId") bound by op 7187, to the phone they were bound with. */
    private final Map<String, String> platformPhones = new HashMap<String, String>();

    @Override
    public boolean handles(int op) {
        return OPS.contains(op);
    }

    @Override
    public boolean isOpen(int op) {
        return OPEN_OPS.contains(op);
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload)
            throws InvalidProtocolBufferException {
        switch (op) {
            case 9:
                server.endSession(LZUserCommonPtlbuf.RequestLogout.parseFrom(payload).getHead().getSessionKey());
                return LZUserCommonPtlbuf.ResponseLogout.newBuilder().setRcode(0).build().toByteArray();
            case 18:
                return setPassword(server, LZUserCommonPtlbuf.RequestSetPwd.parseFrom(payload));
            case 81:
                return changePassword(server, userId, LZUserPtlbuf.RequestChangePassword.parseFrom(payload));
            case 98:
                return bindPhone(server, userId, LZUserPtlbuf.RequestBindPhoneNumber.parseFrom(payload));
            case 7187:
                return platformBind(server, LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBind.parseFrom(payload));
            default:
                return platformBindCheck(server, LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBindCheck.parseFrom(payload));
        }
    }

    /** The user a phone belongs to (bound to it, else registered with it), or 0. */
    public long ownerOf(BackendStandIn server, String phone) {
        synchronized (server) {
            for (Map.Entry<Long, String> e : boundPhones.entrySet()) {
                if (e.getValue().equals(phone)) {
                    return e.getKey();
                }
            }
            return server.userOf(phone);
        }
    }

    /** A user's current phone: the one bound by op 98, else the registered one if a phone; or null. */
    public String phoneOf(BackendStandIn server, long userId) {
        synchronized (server) {
            String phone = boundPhones.containsKey(userId) ? boundPhones.get(userId) : server.phoneOf(userId);
            return phone != null && AccountOps.isPhone(phone) ? phone : null;
        }
    }

    /** The phone a platform account was bound with, or null. */
    public String phoneOfPlatform(BackendStandIn server, int platform, String openId) {
        synchronized (server) {
            return platformPhones.get(platform + ":" + openId);
        }
    }

    private static boolean proved(BackendStandIn server, String phone, String code, String token) {
        AccountOps codes = server.area(AccountOps.class);
        return phone.equals(codes.phoneOfToken(token)) || (code.length() > 0 && code.equals(codes.codeSentTo(phone)));
    }

    private byte[] setPassword(BackendStandIn server, LZUserCommonPtlbuf.RequestSetPwd request) {
        int rcode;
        String account = server.phoneOf(ownerOf(server, request.getPhone()));
        if (account == null) {
            rcode = 1;
        } else if (!proved(server, request.getPhone(), request.getCode(), "")) {
            rcode = 2;
        } else if (request.hasConfirmPassword() && !request.getConfirmPassword().equals(request.getPassword())) {
            rcode = 3;
        } else {
            server.setPassword(account, request.getPassword());
            rcode = 0;
        }
        return LZUserCommonPtlbuf.ResponseSetPwd.newBuilder().setRcode(rcode).build().toByteArray();
    }

    private byte[] changePassword(BackendStandIn server, long userId, LZUserPtlbuf.RequestChangePassword request) {
        String phone = server.phoneOf(userId);
        int rcode = 1;
        if (phone != null && request.getOldPassword().equals(server.passwordOf(phone))) {
            server.setPassword(phone, request.getNewPassword());
            rcode = 0;
        }
        return LZUserPtlbuf.ResponseChangePassword.newBuilder().setRcode(rcode).build().toByteArray();
    }

    /** The scene sends the code as countryCode and the code check's token as verifyCode. */
    private byte[] bindPhone(BackendStandIn server, long userId, LZUserPtlbuf.RequestBindPhoneNumber request) {
        String phone = request.getPhoneNumber();
        long owner = ownerOf(server, phone);
        int rcode;
        if (!AccountOps.isPhone(phone)) {
            rcode = 2;
        } else if (!proved(server, phone, request.getCountryCode(), request.getVerifyCode())) {
            rcode = 3;
        } else if (owner != 0 && owner != userId) {
            rcode = 1;
        } else {
            boundPhones.put(userId, phone);
            rcode = 0;
        }
        return LZUserPtlbuf.ResponseBindPhoneNumber.newBuilder().setRcode(rcode).build().toByteArray();
    }

    private byte[] platformBindCheck(BackendStandIn server, LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBindCheck request) {
        String phone = request.getPhoneNumber();
        LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck.Builder reply =
                LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck.newBuilder();
        if (!AccountOps.isPhone(phone)) {
            return reply.setRcode(2).setErrorMsg("Not a phone number").build().toByteArray();
        }
        // Without a platform it is the signed-in account asking, which is registered.
        boolean platformRegistered = !request.hasPlatformInfo()
                || platformPhones.containsKey(key(request.getPlatformInfo()));
        return reply.setRcode(0)
                .setPlatformHasRegister(platformRegistered ? 1 : 0)
                .setPhoneHasRegister(ownerOf(server, phone) != 0 ? 1 : 0)
                .setPhoneHasBindPlatform(platformPhones.containsValue(phone) ? 1 : 0)
                .build().toByteArray();
    }

    /** The scene sends the code as platformUid and the code check's token as platformToken. */
    private byte[] platformBind(BackendStandIn server, LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBind request) {
        String phone = request.getPhoneNumber();
        int rcode = 1;
        if (request.hasPlatformInfo() && ownerOf(server, phone) != 0
                && proved(server, phone, request.getPlatformUid(), request.getPlatformToken())) {
            platformPhones.put(key(request.getPlatformInfo()), phone);
            rcode = 0;
        }
        return LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind.newBuilder().setRcode(rcode).build().toByteArray();
    }

    private static String key(LZModelsPtlbuf.bindPlatform platform) {
        return platform.getPlatform() + ":" + platform.getOpenId();
    }
}
