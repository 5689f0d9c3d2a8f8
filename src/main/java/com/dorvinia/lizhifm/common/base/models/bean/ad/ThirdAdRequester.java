/*
 * Builds the protobuf thirdAdRequester message from an ad id and its request data.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class ThirdAdRequester {

    public long adId;//广告id
    public String requestData;//请求参数

    /**
     * requestData must be set first, because protobuf setters throw NullPointerException on null.
     */
    public LZModelsPtlbuf.thirdAdRequester parseToProtocalThirdAdRequester() {
        LZModelsPtlbuf.thirdAdRequester.Builder builder = LZModelsPtlbuf.thirdAdRequester.newBuilder();
        builder.setAdId(adId);
        builder.setRequestData(requestData);
        return builder.build();
    }
}
