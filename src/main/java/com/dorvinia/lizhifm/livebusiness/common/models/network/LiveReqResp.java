/*
 * Holds the three parts one live op is built from, all fixed at construction: the op number, the
 * request object and the reply parser. The getters hand back those same objects, so a scene's fill
 * writes into the very request this pair holds, and a model reads the parsed reply from the same
 * LiveResponse afterwards.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Request/response pair of one live op: the request object the scene fills, and the parsed reply
 * that the models read back after the scene ends.
 */
public class LiveReqResp<M extends GeneratedMessageLite> extends BaseSceneReqResp<M> {

    private final int op;
    private final BaseRequest request;
    private final LiveResponse<M> response;

    public LiveReqResp(int op, BaseRequest request, LiveResponse<M> response) {
        this.op = op;
        this.request = request;
        this.response = response;
    }

    @Override
    protected BaseRequest newRequest() {
        // Returns the constructor's request object each time rather than making a new one.
        return request;
    }

    @Override
    protected ProtoScene<M> newResponse() {
        return response;
    }

    @Override
    public LiveResponse<M> getResponse() {
        // getResponse, getResponseData and getNetResponse all return the one LiveResponse given to
        // the constructor, whose pbResp holds the parsed reply.
        return response;
    }

    public LiveResponse<M> getResponseData() {
        return response;
    }

    public LiveResponse<M> getNetResponse() {
        return response;
    }

    @Override
    public int getOP() {
        return op;
    }

    @Override
    public String getUri() {
        // The URI is null; the op number from getOP is the only address this pair supplies.
        return null;
    }
}
