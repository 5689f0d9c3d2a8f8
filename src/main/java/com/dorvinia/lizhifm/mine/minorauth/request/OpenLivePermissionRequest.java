/*
 * Serializes the open-live-permission request: a RequestOpenLivePermission protobuf whose only
 * field set here is the common head from buildHead().
 */
package com.dorvinia.lizhifm.mine.minorauth.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class OpenLivePermissionRequest extends BaseRequest {

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestOpenLivePermission.Builder builder = LZLiveBusinessPtlbuf.RequestOpenLivePermission.newBuilder();
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
