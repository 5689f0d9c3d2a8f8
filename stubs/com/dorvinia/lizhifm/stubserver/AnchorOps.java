package com.dorvinia.lizhifm.stubserver;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.model.util.MsgUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend stand-in (not the real backend): the anchor's side of live. It keeps the
 * PKs between anchors (made by an anchor's invite), their switch, and each fun mode room's
 * switch, seats, team war and waiting users. All ops need a session.
 * <ul>
 * <li>381 PK operation: 2 with a PK id it does not keep invites the live named (another anchor's
 * kept room, whose anchor's PK switch is not off) from the asking anchor's last published live:
 * a new PK (flag 2, the anchor's invite) in state 2, whose receiver is sent its PKs (a PK list
 * message, as 4610's list, kept for its sync: BackendStandIn.deliver); 2 from a receiver of a PK in state 2
 * accepts it (state 3, with a voice channel); 3 cancels (state 1); 1 releases a PK not yet
 * running (state 1). Any other PK id, or an invite it cannot make, gets rcode 1; the reply
 * carries the PK as it is.</li>
 * <li>382 PK switch: type 2 sets the asking anchor's switch, any type returns it.</li>
 * <li>4610 latest PKs: the asking anchor's PKs as JSON (MyPKInfoList), with the channel of its
 * running one.</li>
 * <li>4654 pub live: opens the anchor's room (LiveOps) named by the live's title (rcode 1 for an
 * empty title) and returns its id and the live with its push address; 4656 bulletin: only the live's anchor may set it (others or an
 * empty one rcode 1), the saved bulletin back; 4657 fans notify state: the seconds left of the
 * ten minutes after the anchor's last live was published (0 when it may notify now); 4658 live
 * tags: the catalogue (addLiveTag), choosing selectTagId for the asking anchor; 4659 fans
 * medals: the asking anchor's named medal (none before 4660 names it) and how many listeners
 * its published lives had; 4660 names it (a blank name rcode 1).</li>
 * <li>4650 fun mode polling: the room's fun data (switch, seats, team war); 4651 the users
 * waiting for a seat; 4652 team war switch, only by the room's anchor (others rcode 1); 4653 the
 * team war state; 4661 like moment switch, only by the room's anchor (others rcode 1).</li>
 * </ul>
 */
public class AnchorOps implements BackendStandIn.AreaOps {

    /** One kept PK. */
    public static class Pk {
        public long pkId;
        public long creatorId;
        public long creatorLiveId;
        public long receiverId;
        public long receiverLiveId;
        public int state;
        public int flag;
        public int duration;
        public String channelId;
        public String token;
    }

    /** One fun mode room. */
    public static class FunRoom {
        public boolean funMode;
        public int funModeType;
        public int teamWar;
        public int likeMoment;
        public long timestamp;
        public final Map<Integer, Long> seats = new TreeMap<Integer, Long>();
        public final List<Long> waiting = new ArrayList<Long>();
    }

    private final Map<Long, Pk> pks = new LinkedHashMap<Long, Pk>();
    private final Map<Long, Integer> pkSwitches = new LinkedHashMap<Long, Integer>();
    private final Map<Long, FunRoom> funRooms = new LinkedHashMap<Long, FunRoom>();
    private final Map<Long, String> bulletins = new LinkedHashMap<Long, String>();
    private final Map<Long, Long> lastPublished = new LinkedHashMap<Long, Long>();
    private final Map<Long, String> liveTags = new LinkedHashMap<Long, String>();
    private final Map<Long, Long> chosenTags = new LinkedHashMap<Long, Long>();
    private final Map<Long, String> medals = new LinkedHashMap<Long, String>();
    private final Map<Long, List<Long>> anchorLives = new LinkedHashMap<Long, List<Long>>();
    private long nextPkId = 70001L;
    private long sequence = 1L;
    private BackendStandIn server;

    @Override
    public boolean handles(int op) {
        switch (op) {
            case 381:
            case 382:
            case 4610:
            case 4654:
            case 4656:
            case 4657:
            case 4658:
            case 4659:
            case 4660:
            case 4650:
            case 4651:
            case 4652:
            case 4653:
            case 4661:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isOpen(int op) {
        return false;
    }

    public synchronized Pk pk(long pkId) {
        return pks.get(pkId);
    }

    /** The last PK an anchor made by inviting, or null. */
    public synchronized Pk pkInvitedBy(long creatorId) {
        Pk found = null;
        for (Pk pk : pks.values()) {
            if (pk.creatorId == creatorId) {
                found = pk;
            }
        }
        return found;
    }

    /** Adds a tag to the live tag catalogue. */
    public synchronized void addLiveTag(long id, String name) {
        liveTags.put(id, name);
    }

    /** The bulletin saved for a live, or null. */
    public synchronized String bulletin(long liveId) {
        return bulletins.get(liveId);
    }

    /** A user takes a seat of a fun mode room (turning its fun mode on). */
    public synchronized void takeSeat(long liveId, int seat, long userId) {
        FunRoom room = funRoom(liveId);
        room.funMode = true;
        room.seats.put(seat, userId);
        room.waiting.remove(userId);
        room.timestamp = System.currentTimeMillis();
    }

    /** A user asks for a seat of a fun mode room. */
    public synchronized void waitForSeat(long liveId, long userId) {
        FunRoom room = funRoom(liveId);
        if (!room.waiting.contains(userId)) {
            room.waiting.add(userId);
        }
    }

    public synchronized FunRoom funRoom(long liveId) {
        FunRoom room = funRooms.get(liveId);
        if (room == null) {
            room = new FunRoom();
            funRooms.put(liveId, room);
        }
        return room;
    }

    @Override
    public synchronized byte[] handle(BackendStandIn server, int op, long userId, byte[] payload)
            throws InvalidProtocolBufferException {
        this.server = server;
        switch (op) {
            case 381:
                return pkOperation(userId, LZLivePtlbuf.RequestPKOperation.parseFrom(payload));
            case 382:
                return pkSwitch(userId, LZLivePtlbuf.RequestUserSwitchPK.parseFrom(payload));
            case 4610:
                return latestPks(userId);
            case 4654:
                return pubLive(userId, LZLivePtlbuf.RequestPubLive.parseFrom(payload));
            case 4656:
                return editBulletin(userId, LZLiveBusinessPtlbuf.RequestEditBulletin.parseFrom(payload));
            case 4657: {
                Long last = lastPublished.get(userId);
                long left = last == null ? 0 : Math.max(0, 600 - (System.currentTimeMillis() - last) / 1000);
                return LZLiveBusinessPtlbuf.ResponseFansNotifyState.newBuilder().setCountDown((int) left).build().toByteArray();
            }
            case 4658:
                return liveTags(userId, LZLiveBusinessPtlbuf.RequestLiveTags.parseFrom(payload));
            case 4659:
                return fansMedals(userId);
            case 4660: {
                String name = LZLiveBusinessPtlbuf.RequestEditFansMedal.parseFrom(payload).getName();
                if (name.trim().isEmpty()) {
                    return LZLiveBusinessPtlbuf.ResponseEditFansMedal.newBuilder().setRcode(1).build().toByteArray();
                }
                medals.put(userId, name);
                return LZLiveBusinessPtlbuf.ResponseEditFansMedal.newBuilder().setRcode(BackendStandIn.RCODE_OK).build().toByteArray();
            }
            case 4650:
                return funPolling(LZLiveBusinessPtlbuf.RequestLiveFunModePolling.parseFrom(payload));
            case 4651:
                return waitingUsers(LZLiveBusinessPtlbuf.RequestLiveFunModeWaitingUsersPolling.parseFrom(payload));
            case 4652:
                return teamWarSwitch(userId, LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarSwitch.parseFrom(payload));
            case 4661: {
                LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSwitch request =
                        LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSwitch.parseFrom(payload);
                if (!isAnchorOf(userId, request.getLiveId())) {
                    return LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch.newBuilder().setRcode(1).build().toByteArray();
                }
                funRoom(request.getLiveId()).likeMoment = request.getSwitchState();
                return LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSwitch.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                        .build().toByteArray();
            }
            case 4653:
                return LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarResult.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                        .setTeamWar(LZModelsPtlbuf.liveFunTeamWar.newBuilder().setState(funRoom(
                                LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarResult.parseFrom(payload).getLiveId()).teamWar))
                        .build().toByteArray();
            default:
                return BackendStandIn.rcodeOnly(BackendStandIn.RCODE_UNKNOWN_OP);
        }
    }

    private byte[] pubLive(long userId, LZLivePtlbuf.RequestPubLive request) {
        LZLiveBusinessPtlbuf.ResponsePubLive.Builder reply = LZLiveBusinessPtlbuf.ResponsePubLive.newBuilder();
        String title = request.getLive().getName();
        if (title.trim().isEmpty()) {
            return reply.setRcode(1).build().toByteArray();
        }
        long liveId = server.area(LiveOps.class).openRoom(userId, nameOf(userId), title,
                "http://127.0.0.1/live/push/" + userId + ".m3u8");
        lastPublished.put(userId, System.currentTimeMillis());
        if (!anchorLives.containsKey(userId)) {
            anchorLives.put(userId, new ArrayList<Long>());
        }
        anchorLives.get(userId).add(liveId);
        return reply.setRcode(BackendStandIn.RCODE_OK).setLiveId(liveId).setMyLive(LZModelsPtlbuf.myLive.newBuilder()
                .setLive(LZModelsPtlbuf.live.newBuilder().setId(liveId).setName(title).setJockey(userId))
                .setPushStream(LZModelsPtlbuf.stream.newBuilder().setUrl("rtmp://127.0.0.1/live/" + liveId)))
                .build().toByteArray();
    }

    private byte[] editBulletin(long userId, LZLiveBusinessPtlbuf.RequestEditBulletin request) {
        LiveOps.Room room = server.area(LiveOps.class).room(request.getLiveId());
        LZLiveBusinessPtlbuf.ResponseEditBulletin.Builder reply = LZLiveBusinessPtlbuf.ResponseEditBulletin.newBuilder();
        if (room == null || room.jockeyId != userId || request.getBulletin().trim().isEmpty()) {
            return reply.setRcode(1).build().toByteArray();
        }
        bulletins.put(room.id, request.getBulletin());
        return reply.setRcode(BackendStandIn.RCODE_OK).setBulletin(request.getBulletin()).build().toByteArray();
    }

    private byte[] liveTags(long userId, LZLiveBusinessPtlbuf.RequestLiveTags request) {
        if (request.getSelectTagId() != 0 && liveTags.containsKey(request.getSelectTagId())) {
            chosenTags.put(userId, request.getSelectTagId());
        }
        Long chosen = chosenTags.get(userId);
        LZLiveBusinessPtlbuf.ResponseLiveTags.Builder reply = LZLiveBusinessPtlbuf.ResponseLiveTags.newBuilder()
                .setRcode(BackendStandIn.RCODE_OK);
        for (Map.Entry<Long, String> tag : liveTags.entrySet()) {
            reply.addTags(LZLiveBusinessPtlbuf.liveTag.newBuilder().setId(tag.getKey()).setName(tag.getValue())
                    .setSelected(chosen != null && chosen.longValue() == tag.getKey()));
        }
        return reply.build().toByteArray();
    }

    private byte[] fansMedals(long userId) {
        LZLiveBusinessPtlbuf.ResponseMyFansMedals.Builder reply = LZLiveBusinessPtlbuf.ResponseMyFansMedals.newBuilder()
                .setRcode(BackendStandIn.RCODE_OK);
        String name = medals.get(userId);
        if (name != null) {
            java.util.Set<Long> fans = new java.util.HashSet<Long>();
            List<Long> lives = anchorLives.get(userId);
            if (lives != null) {
                for (Long liveId : lives) {
                    LiveOps.Room room = server.area(LiveOps.class).room(liveId);
                    if (room != null) {
                        fans.addAll(room.listeners);
                    }
                }
            }
            reply.addMedals(LZLiveBusinessPtlbuf.fansMedal.newBuilder().setId(userId).setName(name).setFansCount(fans.size()));
        }
        return reply.build().toByteArray();
    }

    private String nameOf(long userId) {
        String phone = server != null ? server.phoneOf(userId) : null;
        return phone != null ? phone : String.valueOf(userId);
    }

    private LZModelsPtlbuf.pkUser pkUser(long uid, long liveId) {
        return LZModelsPtlbuf.pkUser.newBuilder().setUid(uid).setLiveId(liveId).setName(nameOf(uid)).build();
    }

    private LZModelsPtlbuf.pkInfo pkInfo(Pk pk) {
        return LZModelsPtlbuf.pkInfo.newBuilder().setPkId(pk.pkId).setPkState(pk.state).setFlag(pk.flag)
                .setDuration(pk.duration).setCreator(pkUser(pk.creatorId, pk.creatorLiveId))
                .addReceivers(pkUser(pk.receiverId, pk.receiverLiveId)).build();
    }

    /** A new PK of the asking anchor's last published live with the live invited, or null. */
    private Pk newPk(long userId, long liveId) {
        LiveOps.Room room = server.area(LiveOps.class).room(liveId);
        List<Long> own = anchorLives.get(userId);
        Integer pkSwitch = room != null ? pkSwitches.get(room.jockeyId) : null;
        if (room == null || room.jockeyId == userId || own == null || (pkSwitch != null && pkSwitch == 0)) {
            return null;
        }
        Pk pk = new Pk();
        pk.pkId = nextPkId++;
        pk.creatorId = userId;
        pk.creatorLiveId = own.get(own.size() - 1);
        pk.receiverId = room.jockeyId;
        pk.receiverLiveId = liveId;
        pk.flag = 2;
        pk.duration = 300;
        pks.put(pk.pkId, pk);
        return pk;
    }

    private byte[] pkOperation(long userId, LZLivePtlbuf.RequestPKOperation request) {
        Pk pk = pks.get(request.getPkId());
        if (pk == null && request.getOperation() == 2) {
            pk = newPk(userId, request.getLiveId());
        }
        LZLivePtlbuf.ResponsePKOperation.Builder reply = LZLivePtlbuf.ResponsePKOperation.newBuilder();
        if (pk == null || (userId != pk.creatorId && userId != pk.receiverId)) {
            return reply.setRcode(1).build().toByteArray();
        }
        switch (request.getOperation()) {
            case 2:
                if (userId == pk.creatorId && pk.state == 0) {
                    pk.state = 2;
                    tellReceiver(pk);
                } else if (userId == pk.receiverId && pk.state == 2) {
                    pk.state = 3;
                    pk.channelId = "pk-" + pk.pkId;
                    pk.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
                }
                break;
            case 3:
                if (pk.state != 4) {
                    pk.state = 1;
                }
                break;
            case 1:
                if (pk.state == 0 || pk.state == 2) {
                    pk.state = 1;
                }
                break;
            default:
                return reply.setRcode(1).build().toByteArray();
        }
        return reply.setRcode(BackendStandIn.RCODE_OK).setPkInfo(pkInfo(pk)).build().toByteArray();
    }

    /** The invited anchor is sent its PKs (as 4610 gives them): a PK list message kept for its sync. */
    private void tellReceiver(Pk pk) {
        try {
            String list = new JSONObject(LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo.parseFrom(latestPks(pk.receiverId))
                    .getPkData()).getJSONObject("MyPKInfoList").toString();
            server.deliver(pk.receiverId, LZModelsPtlbuf.msg.newBuilder().setType(MsgUtils.MSG_TYPE_PK_LIST)
                    .setRawData(ByteString.copyFromUtf8(list)).build());
        } catch (JSONException | InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] pkSwitch(long userId, LZLivePtlbuf.RequestUserSwitchPK request) {
        if (request.getType() == 2) {
            pkSwitches.put(userId, request.getState());
        }
        Integer state = pkSwitches.get(userId);
        return LZLivePtlbuf.ResponseUserSwitchPK.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                .setState(state != null ? state : 1).build().toByteArray();
    }

    private JSONObject pkUserJson(long uid, long liveId) throws JSONException {
        return new JSONObject().put("uid", uid).put("liveId", liveId).put("name", nameOf(uid));
    }

    private byte[] latestPks(long userId) {
        try {
            JSONArray list = new JSONArray();
            JSONObject data = new JSONObject();
            for (Pk pk : pks.values()) {
                if (pk.creatorId != userId && pk.receiverId != userId) {
                    continue;
                }
                data.put("liveId", pk.creatorId == userId ? pk.creatorLiveId : pk.receiverLiveId);
                list.put(new JSONObject().put("pkId", pk.pkId).put("pkState", pk.state).put("flag", pk.flag)
                        .put("duration", pk.duration).put("creator", pkUserJson(pk.creatorId, pk.creatorLiveId))
                        .put("receivers", new JSONArray().put(pkUserJson(pk.receiverId, pk.receiverLiveId))));
                if (pk.state == 3) {
                    data.put("channelInfo", new JSONObject().put("channelId", pk.channelId).put("token", pk.token));
                }
            }
            data.put("pkType", 1).put("pkInfoList", list).put("sequence", sequence++);
            return LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                    .setPkData(new JSONObject().put("MyPKInfoList", data).toString()).build().toByteArray();
        } catch (JSONException e) {
            return BackendStandIn.rcodeOnly(1);
        }
    }

    private byte[] funPolling(LZLiveBusinessPtlbuf.RequestLiveFunModePolling request) {
        FunRoom room = funRoom(request.getLiveId());
        LZModelsPtlbuf.liveFunData.Builder data = LZModelsPtlbuf.liveFunData.newBuilder().setLiveId(request.getLiveId())
                .setTimestamp(room.timestamp)
                .setFunSwitch(LZModelsPtlbuf.liveFunSwitch.newBuilder().setIsFunMode(room.funMode).setFunModeType(room.funModeType))
                .setTeamWar(LZModelsPtlbuf.liveFunTeamWar.newBuilder().setState(room.teamWar))
                .setLikeMoment(LZModelsPtlbuf.liveFunLikeMoment.newBuilder().setState(room.likeMoment));
        for (Map.Entry<Integer, Long> seat : room.seats.entrySet()) {
            // state 3: the seat is held by its user
            data.addSeats(LZModelsPtlbuf.liveFunSeat.newBuilder().setSeat(seat.getKey()).setUserId(seat.getValue()).setState(3));
        }
        return LZLiveBusinessPtlbuf.ResponseLiveFunModePolling.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                .setLiveData(data).build().toByteArray();
    }

    private byte[] waitingUsers(LZLiveBusinessPtlbuf.RequestLiveFunModeWaitingUsersPolling request) {
        FunRoom room = funRoom(request.getLiveId());
        return LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                .setWaitingUsers(LZModelsPtlbuf.liveFunWaitingUsers.newBuilder().setLiveId(request.getLiveId())
                        .setTimestamp(room.timestamp).addAllUserIds(room.waiting)).build().toByteArray();
    }

    private boolean isAnchorOf(long userId, long liveId) {
        LiveOps live = server.area(LiveOps.class);
        LiveOps.Room liveRoom = live != null ? live.room(liveId) : null;
        return liveRoom != null && liveRoom.jockeyId == userId;
    }

    private byte[] teamWarSwitch(long userId, LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarSwitch request) {
        if (!isAnchorOf(userId, request.getLiveId())) {
            return LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch.newBuilder().setRcode(1).build().toByteArray();
        }
        FunRoom room = funRoom(request.getLiveId());
        room.teamWar = request.getSwitchState();
        room.timestamp = System.currentTimeMillis();
        return LZLiveBusinessPtlbuf.ResponseLiveFunModeTeamWarSwitch.newBuilder().setRcode(BackendStandIn.RCODE_OK)
                .build().toByteArray();
    }
}
