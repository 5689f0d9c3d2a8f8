/*
 * Serializes a resource request that carries an optional resource key plus the common head.
 */
package com.dorvinia.lizhifm.network.scene.request;

import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class ResourceRequest extends BaseRequest {
    public String resourceKey;

    @Override
    public byte[] getPayload() {
        LZUserCommonPtlbuf.RequestResource.Builder builder = LZUserCommonPtlbuf.RequestResource.newBuilder();
        // A key that StringUtils.isEmpty reports as empty is not sent, so the message then has
        // only the head.
        if (!StringUtils.isEmpty(resourceKey)){
            builder.setResourceKey(resourceKey);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
