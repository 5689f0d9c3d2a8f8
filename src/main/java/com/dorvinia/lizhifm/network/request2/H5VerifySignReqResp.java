/*
 * Ties op 391 to one H5VerifySignRequest and an inline parser, both made with the instance.
 * newRequest and newResponse return these same objects rather than fresh ones.
 */
package com.dorvinia.lizhifm.network.request2;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.H5VerifySignRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Scene for op 391, pairing H5VerifySignRequest with its reply. One body and one response per instance.
 */
public class H5VerifySignReqResp extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseH5VerifySign> {

    private H5VerifySignRequest request = new H5VerifySignRequest();
    private ProtoScene<LZUserCommonPtlbuf.ResponseH5VerifySign> response = new ProtoScene<LZUserCommonPtlbuf.ResponseH5VerifySign>() {
        @Override
        public int parse(byte[] data) {
            try {
                // Inside the anonymous class, response names the field inherited from ProtoScene,
                // not the outer field holding this parser. The parsed message is therefore stored
                // on the parser itself.
                response = LZUserCommonPtlbuf.ResponseH5VerifySign.parseFrom(data);
                return response.getRcode();
            } catch (InvalidProtocolBufferException | NullPointerException e) {
                return -1;
            }
        }
    };

    @Override
    public int getOP() {
        return 391;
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
    protected ProtoScene<LZUserCommonPtlbuf.ResponseH5VerifySign> newResponse() {
        return response;
    }
}
