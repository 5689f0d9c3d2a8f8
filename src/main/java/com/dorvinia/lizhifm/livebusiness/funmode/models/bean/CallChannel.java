/*
 * Plain holder for a call channel's app key, channel id and channel type.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

/**
 * @Description 助聊通道
 */

public class CallChannel {
    public int appKey;
    public String channelId;
    public int channelType;
}
