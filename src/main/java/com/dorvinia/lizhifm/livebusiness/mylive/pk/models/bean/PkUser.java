/*
 * Carries one anchor's PK data. Gson fills it from the annotated keys and from the field names for
 * the rest, or from copies every field off a protocol user. toString prints all fields for logs.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class PkUser implements Serializable {
    @SerializedName("uid")
    public long uid;                // 用户id
    @SerializedName("name")
    public String name;             // 主播名称
    @SerializedName("cover")
    public String cover;            // 主播头像
    @SerializedName("userPkState")
    public int userPkState;         // 主播PK状态
    /**
     * This field and the ones after it have no serialized name, so Gson matches them by their own
     * field names.
     */
    public BadgeImage badge;        // 徽章
    public String badgeAction;      // 徽章对应设置
    public long liveId;             // 直播间id
    public int value;               // 声浪
    public String waveBand;         // 声波
    public int rankStars;           // rankStars 综合排名

    /**
     * Expects a non-null protocol user, since each field is read from it directly; the badge is
     * wrapped in a new BadgeImage built from the protocol badge.
     */
    public static PkUser from(LZModelsPtlbuf.pkUser pkUser) {
        PkUser user = new PkUser();
        user.uid = pkUser.getUid();
        user.name = pkUser.getName();
        user.cover = pkUser.getCover();
        user.userPkState = pkUser.getUserPKState();
        user.badge = new BadgeImage(pkUser.getBadge());
        user.badgeAction = pkUser.getBadgeAction();
        user.liveId = pkUser.getLiveId();
        user.value = pkUser.getValue();
        user.waveBand = pkUser.getWaveBand();
        user.rankStars = pkUser.getRankStars();
        return user;
    }

    @Override
    public String toString() {
        return "PkUser{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", userPkState=" + userPkState +
                ", badge=" + badge +
                ", badgeAction='" + badgeAction + '\'' +
                ", liveId=" + liveId +
                ", value=" + value +
                ", waveBand='" + waveBand + '\'' +
                ", rankStars=" + rankStars +
                '}';
    }
}
