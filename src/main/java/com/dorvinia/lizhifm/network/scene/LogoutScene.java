/*
 * Sends op 9 with a request that is the head alone and ends with the transport result. The nested
 * op holder keeps one request object and one response parser, and its newRequest and newResponse
 * return those same instances on every call.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Ends the current session on the server (op 9); the reply only carries an rcode.
 */
public class LogoutScene extends NetScene<LZUserCommonPtlbuf.ResponseLogout> implements ResponseHandle {

    public LogoutScene() {
        setReqResp(new LogoutReqResp());
    }

    @Override
    public int startScene() {
        // The returned request is not filled in, since op 9 carries nothing beyond the head.
        sceneReqResp.buildRequest();
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("LogoutScene onResponse errType=%s,errCode=%s", errType, errCode);
        // The rcode the parser returned is not read here; listeners get errType and errCode
        // unchanged.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    /**
     * Op 9's request (the head alone) and reply.
     */
    static class LogoutReqResp extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseLogout> {

        /**
         * A single request per op holder; getPayload builds a new RequestLogout with a freshly
         * built head each time it is called.
         */
        private final BaseRequest request = new BaseRequest() {
            @Override
            public byte[] getPayload() {
                return LZUserCommonPtlbuf.RequestLogout.newBuilder().setHead(buildHead()).build().toByteArray();
            }
        };

        private final ProtoScene<LZUserCommonPtlbuf.ResponseLogout> response = new ProtoScene<LZUserCommonPtlbuf.ResponseLogout>() {
            @Override
            public int parse(byte[] data) {
                try {
                    this.response = LZUserCommonPtlbuf.ResponseLogout.parseFrom(data);
                    // The rcode becomes the parse result, so a reply with rcode 5 returns 5, while
                    // a payload that fails to parse returns -1 and leaves response as it was.
                    return this.response.getRcode();
                } catch (InvalidProtocolBufferException e) {
                    LogUtils.error(e);
                    return -1;
                }
            }
        };

        @Override
        public int getOP() {
            return 9;
        }

        @Override
        public String getUri() {
            return null;
        }

        @Override
        protected BaseRequest newRequest() {
            // The same object on every call, so its payload still calls buildHead at each send.
            return request;
        }

        @Override
        protected ProtoScene<LZUserCommonPtlbuf.ResponseLogout> newResponse() {
            return response;
        }
    }
}
