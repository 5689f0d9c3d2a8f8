/*
 * Holds a call channel's app key, channel id and token, either mapped by Gson under the same JSON
 * keys or copied from a protobuf CallChannel.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class ChannelInfo {

    @SerializedName("appKey")
    public String appKey;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("token")
    public String token;


    /**
     * Copies only the fields the message has set; this constructor never fills the token, so it
     * stays null.
     */
    public ChannelInfo(LZModelsPtlbuf.CallChannel callChannel){

        if(callChannel.hasAppKey()){

            this.appKey = callChannel.getAppKey();
        }

        if (callChannel.hasChannelId()){

            this.channelId = callChannel.getChannelId();
        }
    }

    public ChannelInfo() {
    }
}
