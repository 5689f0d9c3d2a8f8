/*
 * Builds the request that applies an action code to room hosts in a live room. getPayload chains
 * the header, liveId and action setters on one builder and returns the serialized message.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 处理房管oper
 */

public class HandleRoomHostRequest extends BaseRequest {
    public long liveId;
    public int action;
    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunHandleRoomHost.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunHandleRoomHost
                .newBuilder();
        builder.setHead(buildHead())
                .setLiveId(liveId)
                .setAction(action);
        return builder.build().toByteArray();
    }
}
