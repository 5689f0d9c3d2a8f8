/*
 * Builds the request for the room host list. It has no fields of its own, so the payload is only
 * the common header from buildHead, serialized as the protobuf message.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 获取房管列表
 */

public class RoomHostsRequest extends BaseRequest {


    public RoomHostsRequest() {
    }

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunRoomHosts.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunRoomHosts.newBuilder();
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
