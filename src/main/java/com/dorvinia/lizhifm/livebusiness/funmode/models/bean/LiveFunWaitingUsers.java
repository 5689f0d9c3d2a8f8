/*
 * List of user ids waiting in a live room, together with the live id and timestamp, converted from
 * the protobuf liveFunWaitingUsers message. liveId and timestamp are copied only when present.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 直播多功能候选用户列表
 */

public class LiveFunWaitingUsers {
    public long liveId;
    public long timestamp;
    public List<Long> userIds;

    @Nullable
    public static LiveFunWaitingUsers from(LZModelsPtlbuf.liveFunWaitingUsers waitingUsers) {
        if (waitingUsers != null) {
            LiveFunWaitingUsers liveFunWaitingUsers = new LiveFunWaitingUsers();
            if (waitingUsers.hasLiveId()) {
                liveFunWaitingUsers.liveId = waitingUsers.getLiveId();
            }
            if (waitingUsers.hasTimestamp()) {
                liveFunWaitingUsers.timestamp = waitingUsers.getTimestamp();
            }
            // userIds stays null when the message has no ids, but it becomes an empty list when
            // every id is 0.
            if (waitingUsers.getUserIdsCount() > 0) {
                liveFunWaitingUsers.userIds = new ArrayList<>();
                for (Long userId : waitingUsers.getUserIdsList()) {
                    // Zero ids are dropped and the order is kept, so [5, 0, 7] becomes [5, 7]; the
                    // Long is unboxed for the comparison.
                    if (userId != 0) {
                        liveFunWaitingUsers.userIds.add(userId);
                    }
                }
            }
            return liveFunWaitingUsers;
        }
        return null;
    }
}
