/*
 * Ties op 389 to one TypedStringRequest and an inline parser, both made with the instance.
 * newRequest and newResponse return them unchanged on every call.
 */
package com.dorvinia.lizhifm.network.request2;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.TypedStringRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Scene for op 389, pairing TypedStringRequest with its reply. One body and one response per instance.
 */
public class TypedStringReqResp extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseTypedString> {

    private TypedStringRequest request = new TypedStringRequest();
    private ProtoScene<LZUserCommonPtlbuf.ResponseTypedString> response = new ProtoScene<LZUserCommonPtlbuf.ResponseTypedString>() {
        @Override
        public int parse(byte[] data) {
            try {
                // Here response is the message field inherited from ProtoScene, which shadows the
                // outer parser field. The parsed reply is stored there, and the outer field keeps
                // pointing at the parser.
                response = LZUserCommonPtlbuf.ResponseTypedString.parseFrom(data);
                return response.getRcode();
            } catch (InvalidProtocolBufferException | NullPointerException e) {
                return -1;
            }
        }
    };

    @Override
    public int getOP() {
        return 389;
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
    protected ProtoScene<LZUserCommonPtlbuf.ResponseTypedString> newResponse() {
        return response;
    }
}
