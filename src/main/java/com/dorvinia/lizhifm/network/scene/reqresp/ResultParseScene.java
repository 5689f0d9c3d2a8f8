/*
 * Binds ResultParseRequest to operation code 0x300 and reads responses with a ResultParseScene
 * parser, with no URI and a reqRespFlag of 1. newResponse reaches the parser through getParser.
 */
package com.dorvinia.lizhifm.network.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.request.ResultParseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

public class ResultParseScene extends BaseSceneReqResp<LZCommonPartPtlbuf.ResponseResultParse> {
    private ResultParseRequest request = new ResultParseRequest();
    private com.dorvinia.lizhifm.network.scene.protocol.ResultParseScene parser = new com.dorvinia.lizhifm.network.scene.protocol.ResultParseScene();

    @Override
    protected ProtoScene newResponse() {
        // Goes through getParser rather than the field, so a subclass that overrides getParser
        // changes the parser used here.
        return getParser();
    }

    @Override
    public int getOP() {
        return 0x300;
    }

    @Override
    public String getUri() {
        return null;
    }


    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    /**
     * Returns the same instance on every call, so the request and its response share one parser
     * per scene.
     */
    protected com.dorvinia.lizhifm.network.scene.protocol.ResultParseScene getParser() {
        return parser;
    }

    @Override
    public int reqRespFlag() {
        // Returns 1, as ResourceScene does.
        return 1;
    }
}
