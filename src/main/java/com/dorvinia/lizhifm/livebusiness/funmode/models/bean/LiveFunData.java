/*
 * Snapshot of a live room's multi-function state, converted from the protobuf liveFunData message,
 * plus a lookup of the seat held by the logged-in user. from() copies each optional part only when
 * the message carries it, so absent parts stay null or 0. getCurrentSeat matches the session user
 * id against the seat list. isCurrentSeatCallable builds on that result to ask whether the seat
 * may take a call.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 直播多功能数据
 */

public class LiveFunData {
    public long timestamp;
    public long liveId;
    public LiveFunSwitch funSwitch;
    public List<LiveFunSeat> seats;
    public LiveFunLikeMomentBean likeMoment;
    public LiveFunTeamWar teamWar;

    /**
     * A null message gives null; in that case the bean created first is simply dropped.
     */
    public static LiveFunData from(LZModelsPtlbuf.liveFunData liveFunData) {
        LiveFunData liveFunDataBean = new LiveFunData();
        if (liveFunData == null) {
            liveFunDataBean = null;
        } else {
            if (liveFunData.hasFunSwitch()) {
                liveFunDataBean.funSwitch = LiveFunSwitch.from(liveFunData.getFunSwitch());
            }
            if (liveFunData.hasLiveId()) {
                liveFunDataBean.liveId = liveFunData.getLiveId();
            }
            if (liveFunData.hasTimestamp()) {
                liveFunDataBean.timestamp = liveFunData.getTimestamp();
            }
            if (liveFunData.hasLikeMoment()) {
                liveFunDataBean.likeMoment = LiveFunLikeMomentBean.from(liveFunData.getLikeMoment());
            }
            // seats stays null, not an empty list, when the message has no seats, and any seat
            // that LiveFunSeat.from returns as null is skipped.
            if (liveFunData.getSeatsCount() > 0) {
                liveFunDataBean.seats = new ArrayList<>();
                for (LZModelsPtlbuf.liveFunSeat lzLiveFunSeat : liveFunData.getSeatsList()) {
                    LiveFunSeat seat = LiveFunSeat.from(lzLiveFunSeat);
                    if (seat != null) {
                        liveFunDataBean.seats.add(seat);
                    }
                }
            }
            if (liveFunData.hasTeamWar()) {
                liveFunDataBean.teamWar = LiveFunTeamWar.from(liveFunData.getTeamWar());
            }
        }
        return liveFunDataBean;
    }

    /**
     * False when the current user holds no seat; otherwise the answer comes from
     * LiveFunSeat.isCallable.
     */
    public boolean isCurrentSeatCallable() {
        LiveFunSeat currentSeat = getCurrentSeat();
        return currentSeat != null && currentSeat.isCallable();
    }

    @Nullable
    public LiveFunSeat getCurrentSeat() {
        // Without a session the id stays 0 and the search below still runs, so only a state-3 seat
        // whose userId is 0 could match. With a session but a uid of 0, the method returns null at
        // once.
        long userId = 0;
        if (SessionManager.getSessionDBHelper().hasSession()) {
            userId = SessionManager.getSessionDBHelper().getSessionUid();
            if (userId == 0) {
                return null;
            }
        }
        long currentUserId = userId;
        if (seats != null && !seats.isEmpty()) {
            for (LiveFunSeat funSeat : seats) {
                // A seat counts only when its state is 3 and its user id equals the current one.
                // The first such seat in list order is returned.
                if (funSeat.state == 3 && currentUserId == funSeat.userId) {
                    return funSeat;
                }
            }
        }
        return null;
    }
}
