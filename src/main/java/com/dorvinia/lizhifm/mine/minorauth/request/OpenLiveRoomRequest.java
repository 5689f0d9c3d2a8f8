/*
 * Builds the bytes for the open-live-room request, a RequestOpenLiveRoom protobuf that carries
 * just the head returned by buildHead().
 */
package com.dorvinia.lizhifm.mine.minorauth.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class OpenLiveRoomRequest extends BaseRequest {

    @Override
    public byte[] getPayload() {
        LZLivePtlbuf.RequestOpenLiveRoom.Builder builder = LZLivePtlbuf.RequestOpenLiveRoom.newBuilder();
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
