/*
 * Pairs op 388 with an IntRequest body and an inline ProtoScene. The scene parses the
 * ResponseIntType reply and reports its rcode as the result.
 */
package com.dorvinia.lizhifm.common.network.reqresp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.common.network.request.IntRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Op 388, pairing IntRequest with its reply. One body and one response per instance.
 */
public class IntReqResp extends BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseIntType> {

    private IntRequest body = new IntRequest();
    private ProtoScene<LZCommonBusinessPtlbuf.ResponseIntType> response = new ProtoScene<LZCommonBusinessPtlbuf.ResponseIntType>() {
        @Override
        public int parse(byte[] data) {
            try {
                response = LZCommonBusinessPtlbuf.ResponseIntType.parseFrom(data);
                return response.getRcode();
            } catch (InvalidProtocolBufferException | NullPointerException e) {
                return -1;
            }
        }
    };

    @Override
    public int getOP() {
        return 388;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return body;
    }

    @Override
    protected ProtoScene<LZCommonBusinessPtlbuf.ResponseIntType> newResponse() {
        return response;
    }
}
