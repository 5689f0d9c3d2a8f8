package com.dorvinia.lizhifm.common.network.body;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * Payload of a third-party ad data request: the slot type, how many, and the ads asked for.
 */
public class ThirdAdDataRequestBody extends BaseRequest {
    public int type;
    public int count;
    public List<ThirdAdRequester> requesters;

    @Override
    public byte[] getPayload() {
        LZAdPtlbuf.RequestThirdAdData.Builder builder = LZAdPtlbuf.RequestThirdAdData.newBuilder();
        builder.setHead(buildHead());
        builder.setType(type);
        builder.setCount(count);
        if (requesters != null) {
            for (ThirdAdRequester requester : requesters) {
                // A null entry cannot go into a repeated field; one without request data goes by id.
                if (requester == null) {
                    continue;
                }
                if (requester.requestData != null) {
                    builder.addRequesters(requester.parseToProtocalThirdAdRequester());
                } else {
                    builder.addRequesters(LZModelsPtlbuf.thirdAdRequester.newBuilder().setAdId(requester.adId));
                }
            }
        }
        return builder.build().toByteArray();
    }
}
