package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (not the real backend): live rooms. It keeps the rooms of the lives
 * anchors published (op 4654, AnchorOps), the listeners who entered each (op 4616), the comments
 * posted in them (postComment), and the animation packs on offer (addAnimEffect). All ops need
 * a session; a room id it does not keep gets rcode 1.
 * <ul>
 * <li>4616 main data: the room, its anchor and stream, and its listener count (the asking user
 * is counted in); 4617 assist data; 4642 broadcast comments: rcode 0 for a kept room;</li>
 * <li>4618 latest comments: those after the cursor (the last comment id seen), the newest id as
 * the next cursor, and the poll interval;</li>
 * <li>4614 a user in a room (its name: the phone it signed up with); 4613 a user's open room;
 * 547 the call-in list of a user's room (its listeners who are not the anchor);</li>
 * <li>4619 hot progress: one point a comment, towards 100; 4621 share info: the room's name,
 * anchor, image and address;</li>
 * <li>4615 emotions and 4620 bubble styles: rcode 0 and the cursor back;</li>
 * <li>4612 animation packs: the packs added after the packs key (a count), and the new key;</li>
 * <li>369 sync lives: the kept rooms among the ids asked; 4611 recommendations: rcode 0 when
 * the room asked from is kept;</li>
 * <li>4623 relations (the official-channel header): the asking user's relation to each target
 * that is a registered user, with no follow bit (this stand-in keeps no follows); rcode 1 when
 * the user asked about is not the asking one.</li>
 * </ul>
 */
public class LiveOps implements BackendStandIn.AreaOps {

    /** One kept live room. */
    public static class Room {
        public long id;
        public String name;
        public long jockeyId;
        public String jockeyName;
        public String streamUrl;
        public String image;
        public long startTime;
        public final Set<Long> listeners = new LinkedHashSet<Long>();
        public final List<LZModelsPtlbuf.liveComment> comments = new ArrayList<LZModelsPtlbuf.liveComment>();
    }

    private final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
    private final List<Long> animEffects = new ArrayList<Long>();
    private long nextLiveId = 50001L;
    private long nextCommentId = 1L;
    private BackendStandIn server;

    @Override
    public boolean handles(int op) {
        switch (op) {
            case 369:
            case 547:
            case 4611:
            case 4612:
            case 4613:
            case 4614:
            case 4615:
            case 4616:
            case 4617:
            case 4618:
            case 4619:
            case 4620:
            case 4621:
            case 4642:
            case 4623:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    /** The room of a live an anchor published (op 4654, AnchorOps); returns its id. */
    synchronized long openRoom(long jockeyId, String jockeyName, String name, String streamUrl) {
        Room room = new Room();
        room.id = nextLiveId++;
        room.name = name;
        room.jockeyId = jockeyId;
        room.jockeyName = jockeyName;
        room.streamUrl = streamUrl;
        room.image = "http://127.0.0.1/live/" + room.id + ".png";
        room.startTime = System.currentTimeMillis();
        rooms.put(room.id, room);
        return room.id;
    }

    /** A user posts a comment in a room; false for a room not kept. */
    public synchronized boolean postComment(long liveId, long userId, String userName, String content) {
        Room room = rooms.get(liveId);
        if (room == null) {
            return false;
        }
        room.comments.add(LZModelsPtlbuf.liveComment.newBuilder().setId(nextCommentId++)
                .setUser(LZModelsPtlbuf.liveUser.newBuilder().setId(userId).setName(userName))
                .setContent(content).setTime(System.currentTimeMillis()).setType(0).build());
        return true;
    }

    /** Offers an animation pack. */
    public synchronized void addAnimEffect(long effectId) {
        animEffects.add(effectId);
    }

    public synchronized Room room(long liveId) {
        return rooms.get(liveId);
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload)
            throws InvalidProtocolBufferException {
        this.server = server;
        switch (op) {
            case 4616:
                return mainData(userId, LZLiveBusinessPtlbuf.RequestLiveMainData.parseFrom(payload));
            case 4617:
                return LZLiveBusinessPtlbuf.ResponseLiveAssistData.newBuilder()
                        .setRcode(known(LZLiveBusinessPtlbuf.RequestLiveAssistData.parseFrom(payload).getLiveId())).build().toByteArray();
            case 4642:
                return LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments.newBuilder()
                        .setRcode(known(LZLiveBusinessPtlbuf.RequestLiveBroadcastComments.parseFrom(payload).getLiveId())).build().toByteArray();
            case 4618:
                return latestComments(LZLiveBusinessPtlbuf.RequestLiveLatestComments.parseFrom(payload));
            case 4614:
                return userInfo(LZLiveBusinessPtlbuf.RequestLiveUserInfo.parseFrom(payload));
            case 4613:
                return latestLive(LZLiveBusinessPtlbuf.RequestUserLatestLive.parseFrom(payload));
            case 547:
                return callList(LZCallPtlbuf.RequestUserCallList.parseFrom(payload));
            case 4619:
                return hotProgress(LZLiveBusinessPtlbuf.RequestGetLiveHotProgress.parseFrom(payload));
            case 4621:
                return shareInfo(LZLiveBusinessPtlbuf.RequestLiveShareInfo.parseFrom(payload));
            case 4615:
                return LZLiveBusinessPtlbuf.ResponseLiveEmotions.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                        .setPerformanceId(LZLiveBusinessPtlbuf.RequestLiveEmotions.parseFrom(payload).getCursor()).build().toByteArray();
            case 4620:
                return LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                        .setPerformanceId(LZLiveBusinessPtlbuf.RequestLiveCommentBubbleEffects.parseFrom(payload).getPerformanceId())
                        .build().toByteArray();
            case 4612:
                return animEffectPaks(LZCommonPartPtlbuf.RequestAnimEffectPaks.parseFrom(payload));
            case 369:
                return syncLives(LZLivePtlbuf.RequestSyncLives.parseFrom(payload));
            case 4611:
                return LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards.newBuilder()
                        .setRcode(known(LZLiveBusinessPtlbuf.RequestRecommendLiveMediaCards.parseFrom(payload).getLiveId())).build().toByteArray();
            case 4623:
                return relations(userId, LZCommonBusinessPtlbuf.RequestUserRelations.parseFrom(payload));
            default:
                return BackendStandIn.rcodeOnly(BackendStandIn.RCODE_UNKNOWN_OP);
        }
    }

    private byte[] relations(long userId, LZCommonBusinessPtlbuf.RequestUserRelations request) {
        LZCommonBusinessPtlbuf.ResponseUserRelations.Builder reply = LZCommonBusinessPtlbuf.ResponseUserRelations.newBuilder();
        if (request.getUserId() != userId) {
            return reply.setRcode(1).build().toByteArray();
        }
        for (Long target : request.getTargetIdsList()) {
            if (server.phoneOf(target) != null || roomOf(target) != null) {
                reply.addRelations(LZModelsPtlbuf.userRelation.newBuilder().setFromUserId(userId).setToUserId(target).setFlag(0));
            }
        }
        return reply.setRcode(BackendStandIn.RCODE_OK).build().toByteArray();
    }

    private int known(long liveId) {
        return rooms.containsKey(liveId) ? BackendStandIn.RCODE_OK : 1;
    }

    private LZModelsPtlbuf.live live(Room room) {
        return LZModelsPtlbuf.live.newBuilder().setId(room.id).setName(room.name).setJockey(room.jockeyId)
                .setShareUrl("http://127.0.0.1/live/" + room.id).setStartTime(room.startTime).setImage(room.image).build();
    }

    private byte[] mainData(long userId, LZLiveBusinessPtlbuf.RequestLiveMainData request) {
        Room room = rooms.get(request.getLiveId());
        LZLiveBusinessPtlbuf.ResponseLiveMainData.Builder reply = LZLiveBusinessPtlbuf.ResponseLiveMainData.newBuilder();
        if (room == null) {
            return reply.setRcode(1).build().toByteArray();
        }
        if (userId != room.jockeyId) {
            room.listeners.add(userId);
        }
        return reply.setRcode(BackendStandIn.RCODE_OK).setLive(live(room)).setTotalListeners(room.listeners.size())
                .setJockey(LZModelsPtlbuf.liveUser.newBuilder().setId(room.jockeyId).setName(room.jockeyName))
                .setStreamUrl(room.streamUrl).build().toByteArray();
    }

    private byte[] latestComments(LZLiveBusinessPtlbuf.RequestLiveLatestComments request) {
        Room room = rooms.get(request.getLiveId());
        long after = 0;
        if (request.hasCursor() && !request.getCursor().isEmpty()) {
            try {
                after = Long.parseLong(request.getCursor());
            } catch (NumberFormatException e) {
                after = 0;
            }
        }
        LZLiveBusinessPtlbuf.ResponseLiveLatestComments.Builder reply = LZLiveBusinessPtlbuf.ResponseLiveLatestComments.newBuilder()
                .setRequestInterval(3).setPerformanceId(String.valueOf(after));
        if (room != null) {
            for (LZModelsPtlbuf.liveComment c : room.comments) {
                if (c.getId() > after) {
                    reply.addComments(c);
                    reply.setPerformanceId(String.valueOf(c.getId()));
                }
            }
        }
        return reply.build().toByteArray();
    }

    private byte[] userInfo(LZLiveBusinessPtlbuf.RequestLiveUserInfo request) {
        if (!rooms.containsKey(request.getLiveId())) {
            return LZLiveBusinessPtlbuf.ResponseLiveUserInfo.newBuilder().setRcode(1).build().toByteArray();
        }
        String phone = server.phoneOf(request.getUserId());
        if (phone == null) {
            return LZLiveBusinessPtlbuf.ResponseLiveUserInfo.newBuilder().setRcode(2).build().toByteArray();
        }
        return LZLiveBusinessPtlbuf.ResponseLiveUserInfo.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                .setUser(LZModelsPtlbuf.liveUser.newBuilder().setId(request.getUserId()).setName(phone)).build().toByteArray();
    }

    private Room roomOf(long jockeyId) {
        Room found = null;
        for (Room room : rooms.values()) {
            if (room.jockeyId == jockeyId) {
                found = room;
            }
        }
        return found;
    }

    private byte[] latestLive(LZLiveBusinessPtlbuf.RequestUserLatestLive request) {
        Room room = roomOf(request.getUserId());
        LZLiveBusinessPtlbuf.ResponseUserLatestLive.Builder reply = LZLiveBusinessPtlbuf.ResponseUserLatestLive.newBuilder();
        if (room == null) {
            return reply.setRcode(1).build().toByteArray();
        }
        return reply.setRcode(BackendStandIn.RCODE_OK).setLive(live(room)).build().toByteArray();
    }

    private byte[] callList(LZCallPtlbuf.RequestUserCallList request) {
        Room room = roomOf(request.getUserId());
        LZCallPtlbuf.ResponseUserCallList.Builder reply = LZCallPtlbuf.ResponseUserCallList.newBuilder();
        if (room == null) {
            return reply.setRcode(1).build().toByteArray();
        }
        for (Long listener : room.listeners) {
            String phone = server.phoneOf(listener);
            reply.addUsers(LZModelsPtlbuf.liveUser.newBuilder().setId(listener).setName(phone == null ? "" : phone));
        }
        return reply.setRcode(BackendStandIn.RCODE_OK).build().toByteArray();
    }

    private byte[] hotProgress(LZLiveBusinessPtlbuf.RequestGetLiveHotProgress request) {
        Room room = rooms.get(request.getLiveId());
        LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress.Builder reply = LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress.newBuilder();
        if (room == null) {
            return reply.setRcode(1).build().toByteArray();
        }
        return reply.setRcode(BackendStandIn.RCODE_OK).setRequestInterval(5).setPerformanceId(String.valueOf(room.comments.size()))
                .setLiveHotProgress(LZModelsPtlbuf.liveHotProgress.newBuilder().setCurrent(Math.min(room.comments.size(), 100)).setTotal(100))
                .build().toByteArray();
    }

    private byte[] shareInfo(LZLiveBusinessPtlbuf.RequestLiveShareInfo request) {
        Room room = rooms.get(request.getLiveId());
        LZLiveBusinessPtlbuf.ResponseLiveShareInfo.Builder reply = LZLiveBusinessPtlbuf.ResponseLiveShareInfo.newBuilder();
        if (room == null) {
            return reply.setRcode(1).build().toByteArray();
        }
        return reply.setRcode(BackendStandIn.RCODE_OK).setTitle(room.name).setText(room.jockeyName).setImage(room.image)
                .setUrl("http://127.0.0.1/live/" + room.id).build().toByteArray();
    }

    private byte[] animEffectPaks(LZCommonPartPtlbuf.RequestAnimEffectPaks request) {
        int seen = 0;
        if (request.hasPaksKey()) {
            try {
                seen = Integer.parseInt(request.getPaksKey());
            } catch (NumberFormatException e) {
                return LZCommonPartPtlbuf.ResponseAnimEffectPaks.newBuilder().setRcode(1).build().toByteArray();
            }
        }
        LZCommonPartPtlbuf.ResponseAnimEffectPaks.Builder reply = LZCommonPartPtlbuf.ResponseAnimEffectPaks.newBuilder()
                .setRcode(BackendStandIn.RCODE_OK).setPerformanceId(String.valueOf(animEffects.size()));
        for (int i = Math.max(0, seen); i < animEffects.size(); i++) {
            reply.addIncs(animEffects.get(i));
        }
        return reply.build().toByteArray();
    }

    private byte[] syncLives(LZLivePtlbuf.RequestSyncLives request) {
        LZLivePtlbuf.ResponseSyncLives.Builder reply = LZLivePtlbuf.ResponseSyncLives.newBuilder().setRcode(BackendStandIn.RCODE_OK);
        for (Long liveId : request.getLiveIdsList()) {
            Room room = rooms.get(liveId);
            if (room != null) {
                reply.addLives(live(room));
            }
        }
        return reply.build().toByteArray();
    }
}
