package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.ChannelInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.CallChannel;

import java.util.List;

/**
 * The JSON key "CallChannel" is capitalised and must match exactly. pkInfoList is null when the
 * key is absent. pkCount is read from the key "pkCount".
 */
public class PkListData {

    @SerializedName("CallChannel")
    public CallChannel callChannel;
    @SerializedName("liveId")
    public long liveId;           // 房间id
    @SerializedName("pkType")
    public int pkType;            // PK类型
    @SerializedName("pkInfoList")
    public List<PkInfo> pkInfoList;  // PK列表
    public int pkCount;
    /** The voice channel of the running PK, read when both token and channelId are present. */
    @SerializedName("channelInfo")
    public ChannelInfo channelInfo;
    /** The batch's sequence; later batches have larger ones. */
    @SerializedName("sequence")
    public long sequence;
}
