/*
 * Associates TransactionRecordsRequest and TransactionRecordsResponse with getOP value 263 and a
 * reqRespFlag of 0.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.TransactionRecordsRequest;
import com.dorvinia.lizhifm.network.response.TransactionRecordsResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene263 extends BaseSceneReqResp {
    /**
     * Public, so outside code can fill in the request or swap it out directly; newRequest returns
     * whatever the field holds when called, including null if it was set that way.
     */
    public TransactionRecordsRequest request = new TransactionRecordsRequest();
    public TransactionRecordsResponse response = new TransactionRecordsResponse();

    @Override
    public int getOP() {
        return 263;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
