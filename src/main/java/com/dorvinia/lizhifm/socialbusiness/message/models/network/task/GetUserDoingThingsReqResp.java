/*
 * Pairs one GetUserDoingThingsRequest with one GetUserDoingThingsResponse for op 1553. Both are
 * made once in the constructor, and newRequest and newResponse return those same objects each
 * time. Every exchange through one task therefore reuses and overwrites them.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetUserDoingThingsRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetUserDoingThingsResponse;

/**
 * Task wrapping GetUserDoingThingsRequest (op 1553, the op between the group ops and the followed
 * users' feed). Set userId on the request before sending.
 */
public class GetUserDoingThingsReqResp extends BaseSceneReqResp<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> {
    /**
     * Reused across sends, so a field set on it stays until it is set again.
     */
    private GetUserDoingThingsRequest request;
    private GetUserDoingThingsResponse response;

    public GetUserDoingThingsReqResp() {
        this.request = new GetUserDoingThingsRequest();
        this.response = new GetUserDoingThingsResponse();
    }

    @Override
    public int getOP() {
        return 1553;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        // Returns the stored instance rather than a new one.
        return this.request;
    }

    @Override
    protected ProtoScene<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> newResponse() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
