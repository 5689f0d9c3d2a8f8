package com.dorvinia.lizhifm.common.network.body;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

/**
 * Payload of op 835: the time of the splash ad list the client already holds.
 */
public class SplashAdPreloadRequestBody extends BaseRequest {
    public long timestamp;

    @Override
    public byte[] getPayload() {
        return LZAdBusinessPtlbuf.RequestSplashAdPreloadData.newBuilder()
                .setHead(buildHead())
                .setTimestamp(timestamp)
                .build().toByteArray();
    }
}
