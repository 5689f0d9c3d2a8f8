package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.common.network.body.ThirdAdReportRequestBody;
import com.dorvinia.lizhifm.common.network.response.ThirdAdReportResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

/**
 * Op 355, third-party ad report. One body and one response per instance, so the scene fills the
 * body that buildRequest returns and reads the response that getResponse returns.
 */
public class ThirdAdReportRequest extends BaseSceneReqResp<LZAdPtlbuf.ResponseReportThirdAdData> {

    private ThirdAdReportRequestBody body = new ThirdAdReportRequestBody();
    private ThirdAdReportResponse response = new ThirdAdReportResponse();

    @Override
    public int getOP() {
        return 355;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return body;
    }

    @Override
    protected ProtoScene<LZAdPtlbuf.ResponseReportThirdAdData> newResponse() {
        return response;
    }
}
