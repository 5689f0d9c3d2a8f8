package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.google.protobuf.InvalidProtocolBufferException;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the backend stand-in (not the real backend): the phone-number ops of the account area.
 * <ul>
 * <li>op 26 phone state: rcode 0 for a number that is no user's, 1 for one registered or bound
 * (LoginOps.ownerOf), 2 for a number that is not one; 0 and 1 carry a new key for that phone's encrypted requests;</li>
 * <li>op 27 SMS code and op 29 voice code: a new 6-digit code for the phone (rcode 0; 1 with a
 * prompt when the number is not one, or when the voice request's encrypted phone, read back with
 * the phone's key or the app's built-in one, is not the phone sent);</li>
 * <li>op 28 check code: rcode 0 and a token for the phone when the code is the last one sent to
 * it (the code is then used up); 2 for a number that is not one; 3 otherwise.</li>
 * </ul>
 * The codes "sent" are kept here, where a test reads them as a user reads a phone.
 */
public class AccountOps implements BackendStandIn.AreaOps {

    /** The built-in key the app's voice code scene uses when no key came with op 26. */
    static final String BUILT_IN_KEY = "uw4BDNXjHrfH5ODC6CcevmRmtXrbddL73aC0gO/u+qiunGVV6MHitBDJX9oiEyX9pfjdWVrFtT77pK08e4PRoyCTnq97M/qTTi2QH0ewWKL/54CfyoCYtOeZ01q/Md4Zz/R/Vc7dPXSl3EMzCQwo5oFNmnFuHfI2NMh38AK3ZdQAfQ==";

    private static final Set<Integer> OPS = new HashSet<Integer>(Arrays.asList(26, 27, 28, 29));

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> keys = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();

    @Override
    public boolean handles(int op) {
        return OPS.contains(op);
    }

    @Override
    public boolean isOpen(int op) {
        return true;
    }

    @Override
    public byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        switch (op) {
            case 26:
                return phoneState(server, LZUserCommonPtlbuf.RequestPhoneNumState.parseFrom(payload));
            case 27:
                return LZUserCommonPtlbuf.ResponseSendSMSCode.newBuilder()
                        .mergeFrom(sendCode(LZUserCommonPtlbuf.RequestSendSMSCode.parseFrom(payload).getPhone(), null, null))
                        .build().toByteArray();
            case 29:
                LZUserCommonPtlbuf.RequestSendVoiceVerifyCode voice = LZUserCommonPtlbuf.RequestSendVoiceVerifyCode.parseFrom(payload);
                return LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode.newBuilder()
                        .mergeFrom(sendCode(voice.getPhone(), voice.getAreaCode(), voice.getTicket()))
                        .build().toByteArray();
            default:
                return checkCode(LZUserCommonPtlbuf.RequestCheckSMSCode.parseFrom(payload));
        }
    }

    /** The last code sent to phone and not yet used, or null. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The phone a code check's token was issued for, or null. */
    public synchronized String phoneOfToken(String token) {
        return tokens.get(token);
    }

    static boolean isPhone(String phone) {
        return phone.matches("(\\d{1,4}-)?\\d{5,15}");
    }

    private byte[] phoneState(BackendStandIn server, LZUserCommonPtlbuf.RequestPhoneNumState request) {
        String phone = request.getPhone();
        LZUserCommonPtlbuf.ResponsePhoneNumState.Builder reply = LZUserCommonPtlbuf.ResponsePhoneNumState.newBuilder();
        if (!isPhone(phone)) {
            return reply.setRcode(2).build().toByteArray();
        }
        String key = UUID.randomUUID().toString();
        synchronized (this) {
            keys.put(phone, key);
        }
        return reply.setRcode(server.area(LoginOps.class).ownerOf(server, phone) != 0 ? 1 : 0).setKey(key).build().toByteArray();
    }

    /**
     * A response body with rcode and prompt, the fields ResponseSendSMSCode and
     * ResponseSendVoiceVerifyCode share.
     */
    private synchronized byte[] sendCode(String phone, String secretInfo, String ticket) {
        LZUserCommonPtlbuf.ResponseSendSMSCode.Builder reply = LZUserCommonPtlbuf.ResponseSendSMSCode.newBuilder();
        if (!isPhone(phone)) {
            return reply.setRcode(1).setPrompt(prompt("Not a phone number")).build().toByteArray();
        }
        if (secretInfo != null && !phone.equals(readPhone(phone, secretInfo, ticket))) {
            return reply.setRcode(1).setPrompt(prompt("The request could not be read")).build().toByteArray();
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return reply.setRcode(0).build().toByteArray();
    }

    /**
     * The phone in an encrypted ticket: rand1 and rand2 are the last two of the comma-joined
     * secret info; the key is the one issued for the phone, else the built-in one.
     */
    private String readPhone(String phone, String secretInfo, String ticket) {
        String[] parts = secretInfo.split(",");
        if (parts.length < 2 || ticket.length() == 0) {
            return null;
        }
        String rand1 = parts[parts.length - 2];
        String rand2 = parts[parts.length - 1];
        for (String key : new String[]{keys.get(phone), BUILT_IN_KEY}) {
            if (key != null && ticket.equals(LizhiSecret.encryptPhone(key, rand1, rand2, phone, null, null))) {
                return phone;
            }
        }
        return null;
    }

    private synchronized byte[] checkCode(LZUserCommonPtlbuf.RequestCheckSMSCode request) {
        LZUserCommonPtlbuf.ResponseCheckSMSCode.Builder reply = LZUserCommonPtlbuf.ResponseCheckSMSCode.newBuilder();
        String phone = request.getPhone();
        if (!isPhone(phone)) {
            return reply.setRcode(2).build().toByteArray();
        }
        if (!request.getCode().equals(codes.get(phone))) {
            return reply.setRcode(3).build().toByteArray();
        }
        codes.remove(phone);
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        if (request.getGetToken()) {
            reply.setToken(token);
        }
        return reply.setRcode(0).build().toByteArray();
    }

    private static LZModelsPtlbuf.Prompt prompt(String msg) {
        return LZModelsPtlbuf.Prompt.newBuilder().setMsg(msg).build();
    }
}
