/*
 * Models a user inside a live room. The constructor copies a protobuf user, and static helpers
 * compare ids with the logged-in session, convert to SimpleUser and copy fields between instances.
 * Session checks call SessionManager.getSessionDBHelper each time, so results follow the current
 * login state instead of a cached value.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播间的用户属性bean
 */
public class LiveUser {

    /**
     * 用户ID
     */
    public long id;

    /**
     * 用户名字
     */
    public String name;

    /**
     * 用户性别，0 为男
     */
    public int gender;

    /**
     * 用户头像
     */
    public String portrait;

    /**
     * 头像气泡效果id
     */
    public long bubbleEffectId;

    /**
     * 用户身份和等级勋章
     */
    public List<BadgeImage> icons;

    public LiveUser(long id) {
        this.id = id;
    }

    /**
     * Copies only the fields the message marks as present. icons stays null, not an empty list,
     * when the message carries no badges; otherwise each protobuf badge becomes a BadgeImage in
     * the same order.
     */
    public LiveUser(LZModelsPtlbuf.liveUser liveUser) {
        if (liveUser.hasId()) {
            this.id = liveUser.getId();
        }
        if (liveUser.hasName()) {
            this.name = liveUser.getName();
        }
        if (liveUser.hasGender()) {
            this.gender = liveUser.getGender();
        }
        if (liveUser.hasPortrait()) {
            this.portrait = liveUser.getPortrait();
        }
        if (liveUser.hasBubbleEffectId()) {
            this.bubbleEffectId = liveUser.getBubbleEffectId();
        }
        if (liveUser != null && liveUser.getIconsCount() > 0) {
            this.icons = new ArrayList<>();
            for (LZModelsPtlbuf.badgeImage image : liveUser.getIconsList()) {
                BadgeImage badgeImage = new BadgeImage(image);
                this.icons.add(badgeImage);
            }
        }
    }

    public boolean isMale() {
        return gender == 0;
    }

    /**
     * False whenever there is no session; otherwise true only when this user's id equals the
     * session uid.
     */
    public boolean isLoginUser() {
        SessionDBHelper helper = SessionManager.getSessionDBHelper();
        return helper.hasSession() && helper.getSessionUid() == id;
    }

    /**
     * Linear scan that matches on id only, so a different LiveUser object with the same id counts;
     * a null or empty list gives false.
     */
    public boolean isGuest(List<LiveUser> guestList) {
        if (guestList != null && guestList.size() > 0) {
            Iterator<LiveUser> iterator = guestList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id == this.id) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns null when there is no session; otherwise a LiveUser with only id filled in and name,
     * portrait and icons left null.
     */
    public static LiveUser loginLiveUser() {
        LiveUser user = null;
        SessionDBHelper helper = SessionManager.getSessionDBHelper();
        if (helper.hasSession()) {
            long currentLoginId = helper.getSessionUid();
            user = new LiveUser(currentLoginId);
        }
        return user;
    }

    public static boolean isLoginUser(long userId) {
        SessionDBHelper helper = SessionManager.getSessionDBHelper();
        return helper.hasSession() && helper.getSessionUid() == userId;
    }

    /**
     * Maps name, id and gender, and writes the single portrait URL into both the thumb and
     * original portrait files; icons and bubbleEffectId are not carried over.
     */
    @Nullable
    public static SimpleUser toSimpleUser(LiveUser liveUser) {
        if (liveUser == null) {
            return null;
        }

        SimpleUser simpleUser = new SimpleUser();
        simpleUser.name = liveUser.name;
        simpleUser.userId = liveUser.id;
        simpleUser.gender = liveUser.gender;
        simpleUser.portrait.thumb.file = liveUser.portrait;
        simpleUser.portrait.original.file = liveUser.portrait;
        return simpleUser;
    }

    /**
     * Field-by-field copy into an existing instance; icons is assigned by reference, so both users
     * share the same list afterwards.
     */
    public static void copy(@NonNull LiveUser source, @NonNull LiveUser to) {
        to.id = source.id;
        to.portrait = source.portrait;
        to.gender = source.gender;
        to.icons = source.icons;
        to.name = source.name;
        to.bubbleEffectId = source.bubbleEffectId;
    }
}
