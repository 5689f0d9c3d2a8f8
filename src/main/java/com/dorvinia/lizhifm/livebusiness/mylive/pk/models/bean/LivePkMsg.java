/*
 * Holds one PK message from the protocol layer as plain public fields: fromProto copies the six
 * numeric values off the protocol object, and toString prints them all for logs.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LivePkMsg {

    /**
     * Source-only annotation with no members, kept for tagging the type field in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public long timestamp;
    public long liveId;
    public int type;
    public long pkId;
    public int value;
    public int otherValue;


    /**
     * Returns null when msg is null; otherwise returns a new instance whose fields mirror the
     * message getters one to one.
     */
    @Nullable
    public static LivePkMsg fromProto(LZModelsPtlbuf.livePkMsg msg) {
        LivePkMsg livePkMsg = null;
        if (null != msg) {
            livePkMsg = new LivePkMsg();
            livePkMsg.timestamp = msg.getTimestamp();
            livePkMsg.liveId = msg.getLiveId();
            livePkMsg.type = msg.getType();
            livePkMsg.pkId = msg.getPkId();
            livePkMsg.value = msg.getValue();
            livePkMsg.otherValue = msg.getOtherValue();
        }

        return livePkMsg;
    }

    @Override
    public String toString() {
        return "LivePkMsg{" +
                "timestamp=" + timestamp +
                ", liveId=" + liveId +
                ", type=" + type +
                ", pkId=" + pkId +
                ", value=" + value +
                ", otherValue=" + otherValue +
                '}';
    }
}
