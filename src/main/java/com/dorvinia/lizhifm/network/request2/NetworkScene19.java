/*
 * Wires Scene19Request and Scene19Response to getOP value 19; the factory methods come first, but
 * the order of overrides has no effect.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.Scene19Request;
import com.dorvinia.lizhifm.network.response.Scene19Response;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene19 extends BaseSceneReqResp {
    /**
     * Held for the scene's whole life; newRequest returns it without copying, so callers who
     * change it change the object the scene hands out.
     */
    private Scene19Request request = new Scene19Request();
    private Scene19Response response = new Scene19Response();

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
        return 19;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
