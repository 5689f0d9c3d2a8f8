package com.dorvinia.lizhifm.common.network.body;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

/**
 * Payload of a third-party ad report: the ad, the report type, how many times and the opaque
 * request data the ad came with.
 */
public class ThirdAdReportRequestBody extends BaseRequest {
    public long adId;
    public int type;
    public int count;
    public String requestData;

    @Override
    public byte[] getPayload() {
        LZAdPtlbuf.RequestReportThirdAdData.Builder builder = LZAdPtlbuf.RequestReportThirdAdData.newBuilder();
        builder.setHead(buildHead());
        builder.setAdId(adId);
        builder.setType(type);
        builder.setCount(count);
        // Protobuf setters reject null, so missing request data is left out.
        if (requestData != null) {
            builder.setRequestData(requestData);
        }
        return builder.build().toByteArray();
    }
}
