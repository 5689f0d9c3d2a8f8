/*
 * Callbacks through which a voice call engine reports to its implementer: channel membership
 * changes for the local and remote users keyed by int uid, per-user audio and quality readings,
 * side data, and several separate failure signals that each get their own method instead of
 * sharing onError's code.
 */
package com.dorvinia.lizhifm.lzzego.listener;

import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;

public interface LiveLinkCallListener {

    void onError(int errorCode);

    void onJoinChannelSuccess(int uid);

    void onOtherJoinChannelSuccess(int uid, String headUrl);

    void onLeaveChannelSuccess();

    void onOtherUserOffline(int uid, String headUrl);

    void onUserMuteAudio(int uid, String headUrl, boolean muted);//是否被静音

    void onRecvSideInfo(byte[] bytes);

    void onRecvSideInfoDelay(int delayTime);

    void onConnectionInterrupt();  // 网络中断

    void onEngineSpeakError();  // 引擎报错

    void onEngineChannelError();

    void onEngineInitError();

    void onEngineKeyError();

    void onRecordPermissionProhibited();//录音权限被禁止

    void onAudioEffectFinished();//音效播放完成

    void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume);

    void onNetworkQuality(int quality, String headUrl,int txQuality, int rxQuality);
}
