/*
 * Binds ResourceRequest and the resource response parser to operation code 0x06, with no URI and a
 * reqRespFlag of 1. The base class is used here without a type argument.
 */
package com.dorvinia.lizhifm.network.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.request.ResourceRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

/**
 * Declared with raw types, so the parsed response is not typed through the generic parameter as it
 * is in LoginScene.
 */
public class ResourceScene extends BaseSceneReqResp {
    private ResourceRequest request = new ResourceRequest();
    private com.dorvinia.lizhifm.network.scene.protocol.ResourceScene parser = new com.dorvinia.lizhifm.network.scene.protocol.ResourceScene();

    @Override
    public int getOP() {
        return 0x06;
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
    protected ProtoScene newResponse() {
        return parser;
    }

    @Override
    public int reqRespFlag() {
        // Returns 1, where LoginScene keeps the base class's value.
        return 1;
    }
}
