/*
 * Serializes the share-state request as protobuf bytes: the common head from buildHead plus the
 * shareType field.
 */
package com.dorvinia.lizhifm.common.network.body;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * Payload of the share-state op: the share's type.
 */
public class ShareStateRequestBody extends BaseRequest {
    /**
     * Sent as it stands; if it is never set, it goes out as 0.
     */
    public int shareType;

    @Override
    public byte[] getPayload() {
        return LZActiveBusinessPtlbuf.RequestShareState.newBuilder().setHead(buildHead())
                .setShareType(shareType).build().toByteArray();
    }
}
