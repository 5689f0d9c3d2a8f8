/*
 * Serializes a feedback submission into a RequestFeedBack protobuf payload, including an optional
 * screenshot.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class FeedBackRequest extends BaseRequest {
    public ByteString screenshot;
    public String content;
    public String contact;
    public String deviceInfo;

    /**
     * Each of the four fields is set only when it is non-null, because protobuf builder setters
     * reject null; a field left unset keeps its proto default. The head from buildHead is always
     * attached.
     */
    @Override
    public byte[] getPayload() {

        LZUserCommonPtlbuf.RequestFeedBack.Builder builder = LZUserCommonPtlbuf.RequestFeedBack.newBuilder();
        if (contact != null) {
            builder.setContact(contact);
        }
        if (content != null) {
            builder.setContent(content);
        }
        if (screenshot != null) {
            builder.setScreenshot(screenshot);
        }
        if (deviceInfo != null) {
            builder.setDeviceInfo(deviceInfo);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
