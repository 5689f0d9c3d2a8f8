/*
 * Serializes the minor auth upload request: the head from buildHead() plus, when userAuthImage is
 * set, that image converted by toPb().
 */
package com.dorvinia.lizhifm.mine.minorauth.request;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UploadMinorAuthRequest extends BaseRequest {

    public UserAuthImage2 userAuthImage;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestUploadMinorAuth.Builder builder = LZLiveBusinessPtlbuf.RequestUploadMinorAuth.newBuilder();
        builder.setHead(buildHead());
        // With a null userAuthImage the payload is still built, carrying only the head.
        if (userAuthImage != null) {
            builder.setUserAuthImage(userAuthImage.toPb());
        }
        return builder.build().toByteArray();
    }
}
