/*
 * Maps RemoveProgramCommentRequest and RemoveProgramCommentResponse to getOP value 149, with a
 * reqRespFlag of 0.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.RemoveProgramCommentRequest;
import com.dorvinia.lizhifm.network.response.RemoveProgramCommentResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene149 extends BaseSceneReqResp {
    /**
     * Package-private rather than private, so other classes in this package can read or replace
     * it; newRequest then returns whatever the field holds at that moment.
     */
    RemoveProgramCommentRequest request = new RemoveProgramCommentRequest();
    RemoveProgramCommentResponse response = new RemoveProgramCommentResponse();

    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 149;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
