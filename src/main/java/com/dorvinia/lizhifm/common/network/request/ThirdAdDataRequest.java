/*
 * Ties op 354 to a single ThirdAdDataRequestBody and a single ThirdAdDataResponse. newRequest and
 * newResponse return those same fields on every call rather than new objects. Fields a caller sets
 * on the body are the ones that get sent, and after the exchange the parsed reply sits in the
 * response's fields.
 */
package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.common.network.body.ThirdAdDataRequestBody;
import com.dorvinia.lizhifm.common.network.response.ThirdAdDataResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

/**
 * Op 354, third-party ad data. One body and one response per instance.
 */
public class ThirdAdDataRequest extends BaseSceneReqResp<LZAdPtlbuf.ResponseThirdAdData> {

    /**
     * Shared across every newRequest call, so its fields persist between sends of one instance.
     */
    private ThirdAdDataRequestBody body = new ThirdAdDataRequestBody();
    private ThirdAdDataResponse response = new ThirdAdDataResponse();

    @Override
    public int getOP() {
        return 354;
    }

    @Override
    public String getUri() {
        // No URI is given here; only the op number identifies the call.
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return body;
    }

    @Override
    protected ProtoScene<LZAdPtlbuf.ResponseThirdAdData> newResponse() {
        return response;
    }
}
