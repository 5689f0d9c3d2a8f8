/*
 * Holds the client and session values common to every request and builds the protobuf head from
 * them. Subclasses fill these fields, then call buildHead from getPayload to attach the head to
 * their own message.
 */
package com.dorvinia.lizhifm.network.scene.request;

import com.dorvinia.lizhifm.itnet.network.ByteSource;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public abstract class BaseRequest extends ByteSource {
    public int stage;
    public String deviceId;
    public String clientVersion;
    public String channel;
    /**
     * Defaults to an empty string and sessionId to 0; with sessionId 0, no session data goes into
     * the head.
     */
    public String sessionKey = "";
    public long sessionId = 0;
    public int protocolVersion;
    public int clientType;
    public long uid;

    public LZModelsPtlbuf.head buildHead() {
        // A missing deviceId is only logged; the head is still built without it.
        if (StringUtils.isNullOrEmpty(deviceId)) {
            LogUtils.debug("ITClient pbHead deviceId is null!");
        }
        LZModelsPtlbuf.head.Builder builder = LZModelsPtlbuf.head.newBuilder();
        builder.setStage(stage);
        if (null != deviceId) {
            builder.setDeviceId(deviceId);
        }
        if (null != clientVersion) {
            builder.setClientVersion(clientVersion);
        }
        if (null != channel) {
            builder.setChannel(channel);
        }
        // The session key is added only together with a non-zero session id, so a key with
        // sessionId 0 is left out.
        if (0 != sessionId) {
            builder.setSessionId(sessionId);
            if (null != sessionKey){
                builder.setSessionKey(sessionKey);
            }
        }
        // uid, protocolVersion and clientType are always set, even when they are 0.
        builder.setUid(uid);
        builder.setProtocolVersion(protocolVersion);
        builder.setClientType(clientType);
        LogUtils.debug("ITClient pbHead stage is %s", builder.getStage());

        return builder.build();
    }
}
