package com.dorvinia.lizhifm.livebusiness.common.data;

/**
 * A user as a live room knows them: the room and the user.
 */
public class LiveRoomUserData {

    public long liveId;
    public long userId;

    public LiveRoomUserData(long liveId, long userId) {
        this.liveId = liveId;
        this.userId = userId;
    }
}
