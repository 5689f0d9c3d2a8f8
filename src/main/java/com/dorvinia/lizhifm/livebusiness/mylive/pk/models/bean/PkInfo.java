/*
 * Describes one PK and answers questions about it; Gson builds it from the annotated keys, or
 * fromProto builds it from a protocol object. The flag field is a bit set: bit value 1 marks a
 * private PK and bit value 2 an anchor invitation, and isPublic and hasInviteFlag test those bits.
 * Lookups by user id search the receivers list, and isPkingWith combines those lookups with the
 * running state.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class PkInfo {
    @SerializedName("pkId")
    public long pkId;              // pk id
    @SerializedName("pkState")
    public int pkState;            // pk 状态
    @SerializedName("duration")
    public int duration;           // pk 时长
    @SerializedName("creator")
    public PkUser creator;
    @SerializedName("receivers")
    public List<PkUser> receivers;

    @PkInfoFlag
    @SerializedName("flag")
    public int flag;

    /**
     * None of the methods here set it; it only appears in toString.
     */
    public int time;

    /** The sequence of the batch that carried this info; orders invites. */
    public long sequence;

    public static PkInfo fromProto(LZModelsPtlbuf.pkInfo pkInfo) {
        PkInfo info = new PkInfo();
        info.pkId = pkInfo.getPkId();
        info.pkState = pkInfo.getPkState();
        info.flag = pkInfo.getFlag();
        info.duration = pkInfo.getDuration();
        info.creator = PkUser.from(pkInfo.getCreator());
        // fromProto always gives receivers a fresh list, which is empty when the message has none,
        // so a converted info never has a null list here.
        info.receivers = new ArrayList<>();
        List<LZModelsPtlbuf.pkUser> list = pkInfo.getReceiversList();
        for (LZModelsPtlbuf.pkUser pkUser : list) {
            PkUser user = PkUser.from(pkUser);
            info.receivers.add(user);
        }
        return info;
    }


    /**
     * 根据主播id获取数据
     */
    public PkUser getReceiverByUid(long uid) {
        // Returns the first receiver with a matching uid, or null when receivers is null, empty or
        // has no match.
        PkUser ret = null;
        if (null != receivers && !receivers.isEmpty()) {
            for (PkUser item : receivers) {
                if (uid == item.uid) {
                    ret = item;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 获取第一个主播
     */
    public PkUser getFirstReceiver() {
        PkUser ret = null;
        if (null != receivers && !receivers.isEmpty()) {
            ret = receivers.get(0);
        }

        return ret;
    }

    /***
     * 自己是否主播
     */
    public boolean isCurrentUserReceiver() {
        return null != getReceiverByUid(SessionManager.getInstance().getUserId());
    }

    // flag 第二位：主播邀请
    public static boolean hasInviteFlag(PkInfo pkInfo) {
        // Tests bit value 2: flag 2 or 3 gives true, flag 1 gives false, and a null info gives
        // false.
        return pkInfo != null && (pkInfo.flag & 2) > 0;
    }

    public boolean isCreatedBy(long uid) {
        return (creator != null && creator.uid == uid);
    }

    /** A normal PK: public and not an anchor's invitation (flag 0). */
    public boolean isNormalType() {
        // Zero means neither the private bit nor the invite bit is set, so flag 2 is public yet
        // not normal.
        return flag == 0;
    }

    /** Running: the invitation was accepted (state 3). */
    public boolean isPking() {
        return pkState == 3;
    }

    /** Running with the given anchor as creator or receiver. */
    public boolean isPkingWith(long uid) {
        return isPking() && (isCreatedBy(uid) || getReceiverByUid(uid) != null);
    }

    // flag 第一位：私密
    public boolean isPublic() {
        return (flag & 1) == 0;
    }


    @Override
    public String toString() {
        return "PkInfo{" +
                "pkId=" + pkId +
                ", pkState=" + pkState +
                ", flag=" + flag +
                ", duration=" + duration +
                ", creator=" + creator +
                ", receivers=" + receivers +
                ", time=" + time +
                '}';
    }
}
