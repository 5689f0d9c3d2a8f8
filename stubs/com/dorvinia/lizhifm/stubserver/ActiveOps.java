package com.dorvinia.lizhifm.stubserver;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's answers to the active-business ops (part of the backend stand-in, see
 * BackendStandIn): voice test (7170 upload slot, 7171 result), channel registration (7173, 7177),
 * address-book friends (7174 list, 7175 invite, 7176 privacy), system-message switch (7184),
 * notification prompt (7185) and nickname check (7189). Everything is kept per signed-in user.
 */
public class ActiveOps implements BackendStandIn.AreaOps {

    private static final List<Integer> OPS = Arrays.asList(7170, 7171, 7173, 7174, 7175, 7176, 7177, 7184, 7185, 7189);

    private final Map<Long, Set<Long>> voiceTests = new HashMap<Long, Set<Long>>();
    private final Map<Long, LZActiveBusinessPtlbuf.RequestRegisterChannelInfo> channels =
            new HashMap<Long, LZActiveBusinessPtlbuf.RequestRegisterChannelInfo>();
    private final Map<Long, Set<String>> invites = new HashMap<Long, Set<String>>();
    private final Map<Long, Integer> privacy = new HashMap<Long, Integer>();
    private final Map<Long, Integer> systemMsgSwitch = new HashMap<Long, Integer>();
    private final Map<String, Long> nicknames = new HashMap<String, Long>();
    private long nextId = 5001L;

    @Override
    public boolean handles(int op) {
        return OPS.contains(op);
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    @Override
    public byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        switch (op) {
            case 7170:
                return uploadVoiceTest(userId, LZActiveBusinessPtlbuf.RequestUploadVoiceTest.parseFrom(payload));
            case 7171: {
                long testId = LZActiveBusinessPtlbuf.RequestVoiceTestResult.parseFrom(payload).getTestId();
                return BackendStandIn.rcodeOnly(setOf(voiceTests, userId).contains(testId) ? 0 : 1);
            }
            case 7173:
                return registerChannel(userId, LZActiveBusinessPtlbuf.RequestRegisterChannelInfo.parseFrom(payload));
            case 7174:
                return friendList(server, userId, LZActiveBusinessPtlbuf.RequestAddressBookFriendList.parseFrom(payload));
            case 7175:
                return invite(server, userId, LZActiveBusinessPtlbuf.RequestAddressBookFriendInvite.parseFrom(payload));
            case 7176:
                return privacySetting(userId, LZActiveBusinessPtlbuf.RequestAddressBookPrivacySetting.parseFrom(payload));
            case 7177:
                return registerFromChannel(userId);
            case 7184:
                return systemMsgSwitch(userId, LZActiveBusinessPtlbuf.RequestSystemMsgSwitch.parseFrom(payload));
            case 7185:
                return pushSwitchNeedOpen(userId);
            default:
                return nicknameCheck(userId, LZActiveBusinessPtlbuf.RequestNicknameCheck.parseFrom(payload));
        }
    }

    /** A slot for a non-empty recording (its size is sent as testType): a voice id and an upload id. */
    private byte[] uploadVoiceTest(long userId, LZActiveBusinessPtlbuf.RequestUploadVoiceTest request) {
        if (request.getTestType() <= 0) {
            return BackendStandIn.rcodeOnly(1);
        }
        long voiceId = nextId++;
        setOf(voiceTests, userId).add(voiceId);
        LZModelsPtlbuf.uploadWrap wrap = LZModelsPtlbuf.uploadWrap.newBuilder().setId(nextId++)
                .setType(0).setTimeout(System.currentTimeMillis() + 3600000L).build();
        return LZActiveBusinessPtlbuf.ResponseUploadVoiceTest.newBuilder().setRcode(0).setVoiceId(voiceId)
                .setVideoUploadInfo(wrap).build().toByteArray();
    }

    /** One channel a user: a second registration is refused (rcode 1), an empty channel id too (2). */
    private byte[] registerChannel(long userId, LZActiveBusinessPtlbuf.RequestRegisterChannelInfo request) {
        LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo.Builder reply = LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo.newBuilder();
        if (request.getChannelId().length() == 0) {
            reply.setRcode(2).setPrompt(prompt("No channel"));
        } else if (channels.containsKey(userId)) {
            reply.setRcode(1).setPrompt(prompt("Channel already registered"));
        } else {
            channels.put(userId, request);
            reply.setRcode(0);
        }
        return reply.build().toByteArray();
    }

    /** The channel the user registered with (rcode 1 without one). */
    private byte[] registerFromChannel(long userId) {
        LZActiveBusinessPtlbuf.RequestRegisterChannelInfo channel = channels.get(userId);
        if (channel == null) {
            return BackendStandIn.rcodeOnly(1);
        }
        return LZActiveBusinessPtlbuf.ResponseRegisterFromChannel.newBuilder().setRcode(0)
                .setChannel(channel.getChannelType()).build().toByteArray();
    }

    /**
     * Contacts who are users (a phone registered or bound) go to the follow list, the others (not
     * the user's current phone) to invite.
     */
    private byte[] friendList(BackendStandIn server, long userId, LZActiveBusinessPtlbuf.RequestAddressBookFriendList request) {
        LZActiveBusinessPtlbuf.ResponseAddressBookFriendList.Builder reply =
                LZActiveBusinessPtlbuf.ResponseAddressBookFriendList.newBuilder().setRcode(0);
        LoginOps phones = server.area(LoginOps.class);
        String own = phones.phoneOf(server, userId);
        for (LZModelsPtlbuf.addressBookInfo contact : request.getContactsList()) {
            String phone = appPhone(contact.getPhoneNumber());
            if (phone.equals(own)) {
                continue;
            }
            LZModelsPtlbuf.addressBookFriendInfo.Builder info = LZModelsPtlbuf.addressBookFriendInfo.newBuilder()
                    .setAddressBookName(contact.getName()).setPhoneNumber(contact.getPhoneNumber());
            if (phones.ownerOf(server, phone) != 0) {
                reply.addFocusList(info.setNickname(contact.getName()));
            } else {
                reply.addInviteList(info.setRelation(setOf(invites, userId).contains(phone) ? 1 : 0));
            }
        }
        return reply.build().toByteArray();
    }

    /** Invites a phone: rcode 1 when empty, 2 when it is already a user's, 3 when already invited. */
    private byte[] invite(BackendStandIn server, long userId, LZActiveBusinessPtlbuf.RequestAddressBookFriendInvite request) {
        String phone = appPhone(request.getMessage());
        if (phone.length() == 0) {
            return BackendStandIn.rcodeOnly(1);
        }
        if (server.area(LoginOps.class).ownerOf(server, phone) != 0) {
            return BackendStandIn.rcodeOnly(2);
        }
        return BackendStandIn.rcodeOnly(setOf(invites, userId).add(phone) ? 0 : 3);
    }

    /** Stores a switch of 0 or 1 and echoes it; other values get rcode 1 and a prompt. */
    private byte[] privacySetting(long userId, LZActiveBusinessPtlbuf.RequestAddressBookPrivacySetting request) {
        LZActiveBusinessPtlbuf.ResponseAddressBookPrivacySetting.Builder reply =
                LZActiveBusinessPtlbuf.ResponseAddressBookPrivacySetting.newBuilder();
        int value = request.getPrivacySetting();
        if (value != 0 && value != 1) {
            reply.setRcode(1).setPrompt(prompt("Unknown setting"));
        } else {
            privacy.put(userId, value);
            reply.setRcode(0).setSwitchValue(value).setPrompt(prompt(value == 1 ? "Contacts can find you" : "Contacts cannot find you"));
        }
        return reply.build().toByteArray();
    }

    private byte[] systemMsgSwitch(long userId, LZActiveBusinessPtlbuf.RequestSystemMsgSwitch request) {
        int state = request.getSwitchState();
        if (state != 0 && state != 1) {
            return LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch.newBuilder().setRcode(1)
                    .setPrompt(prompt("Unknown switch state")).build().toByteArray();
        }
        systemMsgSwitch.put(userId, state);
        return LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch.newBuilder().setRcode(0).build().toByteArray();
    }

    /** rcode 0 and a prompt when the user's system messages are switched off; rcode 1 otherwise. */
    private byte[] pushSwitchNeedOpen(long userId) {
        Integer state = systemMsgSwitch.get(userId);
        if (state != null && state == 0) {
            return LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen.newBuilder().setRcode(0)
                    .setPrompt(prompt("Turn on notifications to get system messages")).build().toByteArray();
        }
        return BackendStandIn.rcodeOnly(1);
    }

    /** A free nickname is held for the user (rcode 0); empty is rcode 1, another user's rcode 2. */
    private byte[] nicknameCheck(long userId, LZActiveBusinessPtlbuf.RequestNicknameCheck request) {
        String nickname = request.getNickname().trim();
        LZActiveBusinessPtlbuf.ResponseNicknameCheck.Builder reply = LZActiveBusinessPtlbuf.ResponseNicknameCheck.newBuilder();
        Long holder = nicknames.get(nickname);
        if (nickname.length() == 0) {
            reply.setRcode(1).setPrompt(prompt("Nickname is empty"));
        } else if (holder != null && holder != userId) {
            reply.setRcode(2).setPrompt(prompt("Nickname is taken"));
        } else {
            nicknames.put(nickname, userId);
            reply.setRcode(0);
        }
        return reply.build().toByteArray();
    }

    /**
     * A number as the device's address book holds it (the app strips spaces and dashes) in the
     * app's form, "area-number": one without an area is a home number (86).
     */
    private static String appPhone(String number) {
        return number.length() == 0 || number.contains("-") ? number : "86-" + number;
    }

    private static LZModelsPtlbuf.Prompt prompt(String msg) {
        return LZModelsPtlbuf.Prompt.newBuilder().setMsg(msg).build();
    }

    private static <T> Set<T> setOf(Map<Long, Set<T>> map, long userId) {
        Set<T> set = map.get(userId);
        if (set == null) {
            set = new HashSet<T>();
            map.put(userId, set);
        }
        return set;
    }
}
