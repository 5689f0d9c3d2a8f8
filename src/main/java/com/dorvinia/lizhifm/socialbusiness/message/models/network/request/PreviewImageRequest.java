/*
 * Serializes an image preview request carrying one URL plus the head.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class PreviewImageRequest extends BaseRequest {
    /**
     * 图片链接
     */
    public String url;


    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestPreviewImage.Builder results = LZSNSBusinessPtlbuf.RequestPreviewImage.newBuilder();
        // Unlike the optional fields in sibling requests, url has no null guard, so it must be set
        // before getPayload; the protobuf setter throws on null.
        results.setUrl(this.url);
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
