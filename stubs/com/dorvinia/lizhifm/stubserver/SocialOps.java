package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.common.network.reqresp.FollowUserReqResp;
import com.dorvinia.lizhifm.network.request2.CommentListReqResp;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (not the real backend): the social area. All its ops need a session.
 * <ul>
 * <li>1542: the user's IM token, issued by the IM service stand-in (ImServiceStandIn) that it
 * starts; forceRefresh issues a new one;</li>
 * <li>groups: 1536 create (the caller owns it, role 1), 1537 info (name, description, members,
 * the caller's role; 1 unknown group), 1538 change a member's role (owner only: 2; 3 not a
 * member), 1539 join (action 1) or leave (2) (3 other actions), 1540 rename/describe (owner or
 * admin only: 2; 3 empty name), 1541 the caller's groups, 1543 members' info (2 not a member);
 * members go to the IM service too, so group messages reach them;</li>
 * <li>192 send a message to "id@user" receivers (the request's receiver, else its target), stored
 * (1 no receiver, 2 an unknown user) and kept for each receiver's sync as a msg of the request's
 * msgType with its raw data and sender (BackendStandIn.deliver);
 * 1552 image preview (1 empty url); 1555 conversation list banner; 1556 chat functions (1 for a
 * type below 0);</li>
 * <li>follow (80, this schema's own number): operation 1 follows, others unfollow (1 unknown
 * user or oneself); 5139 following (type 1) or fans (2) as relations and users; 1553 one
 * user's doing, 1554 the followed users' doing (what each last did here); 85 add friend (1
 * unknown user); (5138, user search, is WebOps'); 99 target user (1 unknown);</li>
 * <li>5662 reply to a voice comment, kept as a comment of the voice (1 empty content); comment
 * list (148, this schema's own number) of a target, commentType 1 with the total (1 page size
 * below 1); 149 removal (1 unknown comment, 2 not the author's);</li>
 * <li>772 share code: no op of the app issues share codes, so none is known and the reply carries
 * no prompt.</li>
 * </ul>
 */
public class SocialOps implements BackendStandIn.AreaOps {

    private static final Set<Integer> OPS = new HashSet<Integer>(Arrays.asList(
            1542, 1536, 1537, 1538, 1539, 1540, 1541, 1543, 192, 1552, 1555, 1556,
            FollowUserReqResp.OP, 5139, 1553, 1554, 85, 99, 5662, CommentListReqResp.OP, 149, 772));

    /** One group: its owner, name, description and members with their roles (1 owner, 2 admin, 3 member). */
    public static class Qun {
        public long id;
        public String name = "";
        public String description = "";
        public final Map<Long, Integer> roles = new LinkedHashMap<Long, Integer>();
    }

    /** One comment kept for a target. */
    static class Comment {
        long id;
        long targetId;
        long userId;
        String content;
        long time;
    }

    private final ImServiceStandIn im = ImServiceStandIn.startServing();
    private final Map<Long, Qun> quns = new LinkedHashMap<Long, Qun>();
    private final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
    private final Map<Long, String> doings = new HashMap<Long, String>();
    private final List<String[]> sentMessages = new ArrayList<String[]>();
    private final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    private long nextQunId = 50001L;
    private long nextId = 1L;

    @Override
    public boolean handles(int op) {
        return OPS.contains(op);
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload) throws InvalidProtocolBufferException {
        switch (op) {
            case 1542: {
                LZSNSBusinessPtlbuf.RequestGetRongYunToken r = LZSNSBusinessPtlbuf.RequestGetRongYunToken.parseFrom(payload);
                return LZSNSBusinessPtlbuf.ResponseGetRongYunToken.newBuilder().setRcode(0)
                        .setRongYunToken(im.issueToken(userId, r.getForceRefresh())).build().toByteArray();
            }
            case 1536: {
                Qun qun = new Qun();
                qun.id = nextQunId++;
                quns.put(qun.id, qun);
                setRole(qun, userId, 1);
                return LZSNSBusinessPtlbuf.ResponseCreateQun.newBuilder().setRcode(0).setQunId(qun.id).build().toByteArray();
            }
            case 1537: {
                Qun qun = quns.get(LZSNSBusinessPtlbuf.RequestGetQunInfo.parseFrom(payload).getQunId());
                LZSNSBusinessPtlbuf.ResponseGetQunInfo.Builder reply = LZSNSBusinessPtlbuf.ResponseGetQunInfo.newBuilder();
                if (qun == null) {
                    return reply.setRcode(1).build().toByteArray();
                }
                Integer role = qun.roles.get(userId);
                return reply.setRcode(0).setName(qun.name).setDescription(qun.description)
                        .setMemberCount(qun.roles.size()).setRole(role == null ? 0 : role).build().toByteArray();
            }
            case 1538: {
                LZSNSBusinessPtlbuf.RequestChangeQunMemberRole r = LZSNSBusinessPtlbuf.RequestChangeQunMemberRole.parseFrom(payload);
                Qun qun = quns.get(r.getQunId());
                int rcode;
                if (qun == null) {
                    rcode = 1;
                } else if (!Integer.valueOf(1).equals(qun.roles.get(userId))) {
                    rcode = 2;
                } else if (!qun.roles.containsKey(r.getUserId()) || r.getRole() < 1 || r.getRole() > 3) {
                    rcode = 3;
                } else {
                    qun.roles.put(r.getUserId(), r.getRole());
                    rcode = 0;
                }
                return LZSNSBusinessPtlbuf.ResponseChangeQunMemberRole.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 1539: {
                LZSNSBusinessPtlbuf.RequestJoinOrExitQun r = LZSNSBusinessPtlbuf.RequestJoinOrExitQun.parseFrom(payload);
                Qun qun = quns.get(r.getQunId());
                int rcode = 0;
                if (qun == null) {
                    rcode = 1;
                } else if (r.getAction() == 1) {
                    if (!qun.roles.containsKey(userId)) {
                        setRole(qun, userId, 3);
                    }
                    doings.put(userId, "Joined group " + qun.id);
                } else if (r.getAction() == 2) {
                    qun.roles.remove(userId);
                    im.setGroupMember(qun.id, userId, false);
                } else {
                    rcode = 3;
                }
                return LZSNSBusinessPtlbuf.ResponseJoinOrExitQun.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 1540: {
                LZSNSBusinessPtlbuf.RequestUpdateQunInfo r = LZSNSBusinessPtlbuf.RequestUpdateQunInfo.parseFrom(payload);
                Qun qun = quns.get(r.getQunId());
                Integer role = qun == null ? null : qun.roles.get(userId);
                int rcode;
                if (qun == null) {
                    rcode = 1;
                } else if (role == null || role > 2) {
                    rcode = 2;
                } else if (r.getName().trim().isEmpty()) {
                    rcode = 3;
                } else {
                    qun.name = r.getName();
                    qun.description = r.getDescription();
                    rcode = 0;
                }
                return LZSNSBusinessPtlbuf.ResponseUpdateQunInfo.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 1541: {
                LZSNSBusinessPtlbuf.ResponseGetJoinedQuns.Builder reply = LZSNSBusinessPtlbuf.ResponseGetJoinedQuns.newBuilder().setRcode(0);
                for (Qun qun : quns.values()) {
                    if (qun.roles.containsKey(userId)) {
                        reply.addQunIds(qun.id);
                    }
                }
                return reply.build().toByteArray();
            }
            case 1543: {
                Qun qun = quns.get(LZSNSBusinessPtlbuf.RequestGetUserInfoForQun.parseFrom(payload).getQunId());
                int rcode = qun == null ? 1 : qun.roles.containsKey(userId) ? 0 : 2;
                return LZSNSBusinessPtlbuf.ResponseGetUserInfoForQun.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 192:
                return sendMsg(server, userId, LZSocialSendMsgPtlbuf.RequestSendMsg.parseFrom(payload));
            case 1552: {
                String url = LZSNSBusinessPtlbuf.RequestPreviewImage.parseFrom(payload).getUrl();
                return LZSNSBusinessPtlbuf.ResponsePreviewImage.newBuilder().setRcode(url.isEmpty() ? 1 : 0).build().toByteArray();
            }
            case 1555:
                return LZSNSBusinessPtlbuf.ResponseGetConversationListActivity.newBuilder().setRcode(0).build().toByteArray();
            case 1556: {
                int type = LZSNSBusinessPtlbuf.RequestGetChatExtendedFunctions.parseFrom(payload).getType();
                return LZSNSBusinessPtlbuf.ResponseGetChatExtendedFunctions.newBuilder().setRcode(type < 0 ? 1 : 0).build().toByteArray();
            }
            case 5139:
                return relatedUsers(server, LZCommonBusinessPtlbuf.RequestRelatedUserList.parseFrom(payload));
            case 1553: {
                long target = LZSNSBusinessPtlbuf.RequestGetUserDoingThings.parseFrom(payload).getUserId();
                LZSNSBusinessPtlbuf.ResponseGetUserDoingThings.Builder reply = LZSNSBusinessPtlbuf.ResponseGetUserDoingThings.newBuilder();
                if (server.phoneOf(target) == null) {
                    return reply.setRcode(1).build().toByteArray();
                }
                return reply.setRcode(0).addUserDoingThings(doing(server, target)).build().toByteArray();
            }
            case 1554: {
                LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing.Builder reply = LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing.newBuilder()
                        .setRcode(0).setIsLastPage(true).setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (LZSNSBusinessPtlbuf.RequestGetFollowUsersDoingThing.parseFrom(payload).getCursor().isEmpty()) {
                    for (long followed : followed(userId)) {
                        reply.addUserDoingThings(doing(server, followed));
                    }
                }
                return reply.build().toByteArray();
            }
            case 85: {
                long target = LZUserPtlbuf.RequestAddFriend.parseFrom(payload).getUserId();
                int rcode = 1;
                if (target != userId && server.phoneOf(target) != null) {
                    rcode = 0;
                }
                return LZUserPtlbuf.ResponseAddFriend.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 99: {
                long target = LZUserPtlbuf.RequestUserTargetInfo.parseFrom(payload).getTargetId();
                LZUserPtlbuf.ResponseUserTargetInfo.Builder reply = LZUserPtlbuf.ResponseUserTargetInfo.newBuilder();
                if (server.phoneOf(target) == null) {
                    return reply.setRcode(1).build().toByteArray();
                }
                return reply.setRcode(0).setUser(user(server, target)).build().toByteArray();
            }
            case 5662: {
                LZPodcastBusinessPtlbuf.RequestReplyVoiceComment r = LZPodcastBusinessPtlbuf.RequestReplyVoiceComment.parseFrom(payload);
                String content = r.getContent().toStringUtf8();
                if (content.trim().isEmpty()) {
                    return LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment.newBuilder().setRcode(1).build().toByteArray();
                }
                Comment c = new Comment();
                c.id = nextId++;
                c.targetId = r.getVoiceId();
                c.userId = userId;
                c.content = content;
                c.time = System.currentTimeMillis();
                comments.put(c.id, c);
                doings.put(userId, "Commented on voice " + c.targetId);
                return LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment.newBuilder().setRcode(0).build().toByteArray();
            }
            case 149: {
                Comment c = comments.get(LZSocialSendMsgPtlbuf.RequestRemoveProgramComment.parseFrom(payload).getCommentId());
                int rcode = c == null ? 1 : c.userId != userId ? 2 : 0;
                if (rcode == 0) {
                    comments.remove(c.id);
                }
                return LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment.newBuilder().setRcode(rcode).build().toByteArray();
            }
            case 772:
                LZCommonPartPtlbuf.RequestVerifyShareCode.parseFrom(payload);
                return LZCommonPartPtlbuf.ResponseVerifyShareCode.newBuilder().build().toByteArray();
            default:
                if (op == FollowUserReqResp.OP) {
                    return follow(server, userId, LZCommonBusinessPtlbuf.RequestFollowUser.parseFrom(payload));
                }
                return commentList(server, LZSocialSendMsgPtlbuf.RequestGeneralComments.parseFrom(payload));
        }
    }

    /** The messages op 192 stored: sender, receiver, raw data. */
    public synchronized List<String[]> sentMessages() {
        return new ArrayList<String[]>(sentMessages);
    }

    private void setRole(Qun qun, long userId, int role) {
        qun.roles.put(userId, role);
        im.setGroupMember(qun.id, userId, true);
    }

    private byte[] sendMsg(BackendStandIn server, long userId, LZSocialSendMsgPtlbuf.RequestSendMsg r) {
        LZSocialSendMsgPtlbuf.ResponseSendMsg.Builder reply = LZSocialSendMsgPtlbuf.ResponseSendMsg.newBuilder();
        String receivers = r.getReceiver().isEmpty() ? r.getTarget() : r.getReceiver();
        if (receivers.isEmpty()) {
            return reply.setRcode(1).build().toByteArray();
        }
        for (String receiver : receivers.split(",")) {
            if (receiver.endsWith("@user")) {
                try {
                    if (server.phoneOf(Long.parseLong(receiver.substring(0, receiver.length() - 5))) == null) {
                        return reply.setRcode(2).build().toByteArray();
                    }
                } catch (NumberFormatException e) {
                    return reply.setRcode(2).build().toByteArray();
                }
            }
        }
        long id = nextId++;
        long time = System.currentTimeMillis();
        sentMessages.add(new String[]{String.valueOf(userId), receivers, r.getRawData().toStringUtf8()});
        for (String receiver : receivers.split(",")) {
            if (receiver.endsWith("@user")) {
                server.deliver(Long.parseLong(receiver.substring(0, receiver.length() - 5)), LZModelsPtlbuf.msg.newBuilder()
                        .setMsgId(id).setRawData(r.getRawData()).setReceiver(receiver).setType(r.getMsgType())
                        .setTime((int) (time / 1000)).setSender(LZModelsPtlbuf.simpleUser.newBuilder()
                                .setUserId(userId).setName(name(server, userId))).build());
            }
        }
        return reply.setRcode(0).setMsgId(id).setTime(time).build().toByteArray();
    }

    private byte[] follow(BackendStandIn server, long userId, LZCommonBusinessPtlbuf.RequestFollowUser r) {
        int rcode = 1;
        if (r.getUserId() != userId && server.phoneOf(r.getUserId()) != null) {
            if (r.getOperation() == 1) {
                followed(userId).add(r.getUserId());
                doings.put(userId, "Followed a user");
            } else {
                followed(userId).remove(r.getUserId());
            }
            rcode = 0;
        }
        return LZCommonBusinessPtlbuf.ResponseFollowUser.newBuilder().setRcode(rcode).build().toByteArray();
    }

    private byte[] relatedUsers(BackendStandIn server, LZCommonBusinessPtlbuf.RequestRelatedUserList r) {
        LZCommonBusinessPtlbuf.ResponseRelatedUserList.Builder reply = LZCommonBusinessPtlbuf.ResponseRelatedUserList.newBuilder().setRcode(0);
        long viewed = r.getUserId();
        if (r.getType() == 2) {
            for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
                if (e.getValue().contains(viewed)) {
                    reply.addRelation(relation(e.getKey(), viewed)).addUsers(user(server, e.getKey()));
                }
            }
        } else {
            for (long to : followed(viewed)) {
                reply.addRelation(relation(viewed, to)).addUsers(user(server, to));
            }
        }
        return reply.build().toByteArray();
    }

    private byte[] commentList(BackendStandIn server, LZSocialSendMsgPtlbuf.RequestGeneralComments r) {
        LZSocialSendMsgPtlbuf.ResponseGeneralComments.Builder reply = LZSocialSendMsgPtlbuf.ResponseGeneralComments.newBuilder();
        if (r.getPageSize() < 1) {
            return reply.setRcode(1).build().toByteArray();
        }
        int count = 0;
        for (Comment c : comments.values()) {
            if (c.targetId == r.getTargetId()) {
                if (count < r.getPageSize()) {
                    reply.addComments(LZModelsPtlbuf.generalComment.newBuilder().setId(c.id).setContent(c.content)
                            .setCreateTime(c.time).setUser(LZModelsPtlbuf.simpleUser.newBuilder()
                                    .setUserId(c.userId).setName(name(server, c.userId))));
                }
                count++;
            }
        }
        reply.setRcode(0).setPerformanceId(String.valueOf(r.getTargetId()));
        if (r.getCommentType() == 1) {
            reply.setTotalCount(count);
        }
        return reply.build().toByteArray();
    }

    private LZSNSModelsPtlbuf.userDoingThing doing(BackendStandIn server, long userId) {
        String doing = doings.get(userId);
        return LZSNSModelsPtlbuf.userDoingThing.newBuilder()
                .setUserPlus(LZModelsPtlbuf.userPlus.newBuilder().setUser(user(server, userId)))
                .setStatus(doing == null ? "" : doing).build();
    }

    private static LZModelsPtlbuf.user user(BackendStandIn server, long userId) {
        return LZModelsPtlbuf.user.newBuilder().setId(userId).setName(name(server, userId)).build();
    }

    /** A user is known here by the phone it registered with. */
    private static String name(BackendStandIn server, long userId) {
        String phone = server.phoneOf(userId);
        return phone == null ? "" : phone;
    }

    private static LZModelsPtlbuf.userRelation relation(long from, long to) {
        return LZModelsPtlbuf.userRelation.newBuilder().setFromUserId(from).setToUserId(to).setFlag(1).setMask(1).build();
    }

    private Set<Long> followed(long userId) {
        Set<Long> set = follows.get(userId);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            follows.put(userId, set);
        }
        return set;
    }
}
