/*
 * Decodes a pushed PK notice from raw bytes into liveId, pkType and pkId, leaving each at 0 when
 * the protocol message lacks it.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.google.gson.annotations.SerializedName;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.Serializable;

public class PushLivePkInfo implements Serializable {
    @SerializedName("liveId")
    public long liveId;         // liveId
    @SerializedName("pkType")
    public int pkType;          // pk 类型
    @SerializedName("pkId")
    public long pkId;           // pk id
    public boolean isStart;     // 是否开始push

    public static PushLivePkInfo parseFrom(byte[] bytes) {
        // The instance is created before parsing, so a result is returned even when the bytes are
        // invalid.
        PushLivePkInfo pushLivePkInfo = new PushLivePkInfo();
        try {
            LZUserSyncPtlbuf.pushLivePKInfo info = LZUserSyncPtlbuf.pushLivePKInfo.parseFrom(bytes);
            if (info.hasLiveId()) {
                pushLivePkInfo.liveId = info.getLiveId();
            }

            if (info.hasPkType()) {
                pushLivePkInfo.pkType = info.getPkType();
            }

            if (info.hasPkId()) {
                pushLivePkInfo.pkId = info.getPkId();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.error(e);
        }
        return pushLivePkInfo;
    }
}
