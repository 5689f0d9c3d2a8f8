/*
 * Ties op 4612 to its request and response objects. The base scene class gets the same request
 * from newRequest and the same response from newResponse on every call, and getResponsePacket
 * exposes that response for reading once the reply is in.
 */
package com.dorvinia.lizhifm.common.network.reqresp;

import com.dorvinia.lizhifm.common.network.request.AnimEffectPaksRequest;
import com.dorvinia.lizhifm.common.network.response.AnimEffectPaksResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

/**
 * Op 4612, the animation packs changed since a packs key. One request and one response per
 * instance.
 */
public class AnimEffectPaksReqResp extends BaseSceneReqResp<LZCommonPartPtlbuf.ResponseAnimEffectPaks> {

    /**
     * newRequest returns this very object, so whatever paksKey is set on it is what gets sent.
     */
    private AnimEffectPaksRequest request = new AnimEffectPaksRequest();
    private AnimEffectPaksResponse response = new AnimEffectPaksResponse();

    @Override
    public int getOP() {
        return 4612;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene<LZCommonPartPtlbuf.ResponseAnimEffectPaks> newResponse() {
        return response;
    }

    /** The parsed reply's holder. */
    public AnimEffectPaksResponse getResponsePacket() {
        return response;
    }
}
