/*
 * Serializable flag set telling whether fun mode is on for a live room, plus its type, unique id
 * and optional call channel. from() converts it from the protobuf liveFunSwitch message. from()
 * does not fill liveId, isFirstAssistRequest or isSlideRoomHandleClose, so they keep their
 * defaults.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.livebusiness.common.base.bean.ChannelInfo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

/**
 * @Description 直播多功能开关
 */

public class LiveFunSwitch implements Serializable {
    public long liveId;
    public boolean isFunMode;
    public int funModeType;
    public int uniqueId;
    @Nullable public ChannelInfo callChannel;
    public boolean isFirstAssistRequest = false;
    public boolean isSlideRoomHandleClose;

    @Override
    public String toString() {
        return "LiveFunSwitch{" + "liveId=" + liveId + ", isFunMode=" + isFunMode + ", funModeType=" + funModeType
                + ", uniqueId=" + uniqueId + ", callChannel=" + callChannel + ", isFirstAssistRequest="
                + isFirstAssistRequest + '}';
    }

    @Nullable
    public static LiveFunSwitch from(LZModelsPtlbuf.liveFunSwitch liveFunSwitch) {
        if (liveFunSwitch != null) {
            LiveFunSwitch liveFunSwitchBean = new LiveFunSwitch();
            // isFunMode is true only when the field is present and set to true.
            liveFunSwitchBean.isFunMode = liveFunSwitch.hasIsFunMode() && liveFunSwitch.getIsFunMode();
            // Only the app key and channel id are copied into the new ChannelInfo, and callChannel
            // stays null when the message has no channel.
            if (liveFunSwitch.hasCallChannel() && liveFunSwitch.getCallChannel() != null) {
                liveFunSwitchBean.callChannel = new ChannelInfo();
                liveFunSwitchBean.callChannel.appKey = liveFunSwitch.getCallChannel().getAppKey();
                liveFunSwitchBean.callChannel.channelId = liveFunSwitch.getCallChannel().getChannelId();
            }
            // uniqueId and funModeType stay 0 when the message lacks them.
            if (liveFunSwitch.hasUniqueId()) {
                liveFunSwitchBean.uniqueId = liveFunSwitch.getUniqueId();
            }
            if (liveFunSwitch.hasFunModeType()) {
                liveFunSwitchBean.funModeType = liveFunSwitch.getFunModeType();
            }
            return liveFunSwitchBean;
        }
        return null;
    }
}
