/*
 * One seat in the multi-function mode, filled from the protobuf liveFunSeat message and used as a
 * list item. from() copies the plain fields directly and copies teamWarMvp and callClient only
 * when they are present. It looks up the user in LiveUserCacheManager by id. from() leaves
 * selected, checked, pendingState, liked and likeMoment at their defaults.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCacheManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * @Description 直播多功能模式麦位
 */

public class LiveFunSeat implements Item {
    public int seat;
    public int state;
    public LiveUser user;
    public long userId;
    public int uniqueId;
    public int speakState;
    public int charm;
    public boolean teamWarMvp;
    public boolean selected;
    public boolean checked;
    public int pendingState = 0;
    public LiveFunGuestLikeMoment likeMoment;
    public boolean roomHost;
    /**
     * isCallable accepts both this default and 0, so any other value, for example 1, makes the
     * seat not callable.
     */
    public int callClient = -1;
    public boolean liked = false;
    private List<LiveGiftEffect> giftEffects = new ArrayList<>();//麦位上身的道具列表

    @Nullable
    public static LiveFunSeat from(LZModelsPtlbuf.liveFunSeat liveFunSeat) {
        if (liveFunSeat != null) {
            LiveFunSeat liveFunSeatBean = new LiveFunSeat();
            liveFunSeatBean.seat = liveFunSeat.getSeat();
            liveFunSeatBean.state = liveFunSeat.getState();
            liveFunSeatBean.charm = liveFunSeat.getCharm();
            liveFunSeatBean.speakState = liveFunSeat.getSpeakState();
            liveFunSeatBean.userId = liveFunSeat.getUserId();
            liveFunSeatBean.uniqueId = liveFunSeat.getUniqueId();
            liveFunSeatBean.roomHost = liveFunSeat.getRoomHost();
            if (liveFunSeat.hasTeamWarMvp()) {
                liveFunSeatBean.teamWarMvp = liveFunSeat.getTeamWarMvp();
            }
            if (liveFunSeat.hasCallClient()) {
                liveFunSeatBean.callClient = liveFunSeat.getCallClient();
            }
            if (liveFunSeat.hasUserId()) {
                liveFunSeatBean.user = LiveUserCacheManager.getInstance().getLiveUser(liveFunSeat.getUserId());
            }
            return liveFunSeatBean;
        }
        return null;
    }

    // -1 means the server sent no call state
    public boolean isCallable() {
        return callClient == 0 || callClient == -1;
    }

    /**
     * Returns the held list itself rather than a copy, so a caller's changes show up in this seat;
     * the list starts empty.
     */
    public List<LiveGiftEffect> getGiftEffects() {
        return giftEffects;
    }

    /**
     * Replaces the list reference outright instead of copying its contents.
     */
    public void setGiftEffects(List<LiveGiftEffect> giftEffects) {
        this.giftEffects = giftEffects;
    }

    public int getState() {
        return state;
    }
}
