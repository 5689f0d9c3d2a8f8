/*
 * Reports a shared program to the server and ends the scene without reading the reply. The
 * constructor copies its arguments into the Body of a ReqResp created with the scene. startScene
 * sends that ReqResp, and Body serializes the head, voice id and platform plus any of text, token
 * and extraData that are non-null. onResponse only logs the error values and passes them to
 * sceneEnd.
 */
package com.dorvinia.lizhifm.common.network.scene;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Tells the server a program was shared to a platform (op 5761; the tree names no number for it):
 * the program, the text shared, the platform and its token.
 */
public class ShareVoiceScene extends NetScene<LZActiveBusinessPtlbuf.ResponseShareVoice> implements ResponseHandle {

    /**
     * Created at field initialization, before the constructor body writes into its body.
     */
    public final ReqResp request = new ReqResp();

    /**
     * Any of text, token and extraData may be null; Body then leaves that field unset.
     */
    public ShareVoiceScene(long voiceId, String text, int platform, String token, String extraData) {
        request.body.voiceId = voiceId;
        request.body.text = text;
        request.body.platform = platform;
        request.body.token = token;
        request.body.extraData = extraData;
    }

    @Override
    public int startScene() {
        // Passes this scene as the handler, so onResponse is called when the send completes.
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        // The scene type equals the op, 5761.
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ShareVoiceScene onResponse errType=%s,errCode=%s", errType, errCode);
        // Whatever the rcode, only the transport error values reach sceneEnd.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    /** The op's request and reply. */
    public static class ReqResp extends BaseSceneReqResp<LZActiveBusinessPtlbuf.ResponseShareVoice> {
        /**
         * Package-visible so the enclosing scene can fill it; newRequest returns this same body
         * each time.
         */
        final Body body = new Body();

        @Override
        public int getOP() {
            return 5761;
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
        protected ProtoScene<LZActiveBusinessPtlbuf.ResponseShareVoice> newResponse() {
            // Unlike the body, a new parser is built on every call.
            return new ProtoScene<LZActiveBusinessPtlbuf.ResponseShareVoice>() {
                @Override
                public int parse(byte[] data) {
                    try {
                        response = LZActiveBusinessPtlbuf.ResponseShareVoice.parseFrom(data);
                        return response.getRcode();
                    } catch (InvalidProtocolBufferException e) {
                        // A malformed reply returns -1 with no logging.
                        return -1;
                    }
                }
            };
        }
    }

    static class Body extends BaseRequest {
        long voiceId;
        String text;
        int platform;
        String token;
        String extraData;

        @Override
        public byte[] getPayload() {
            // The head, voice id and platform are set on every payload.
            LZActiveBusinessPtlbuf.RequestShareVoice.Builder b = LZActiveBusinessPtlbuf.RequestShareVoice.newBuilder()
                    .setHead(buildHead()).setVoiceId(voiceId).setPlatform(platform);
            // Each optional string is set only when non-null, since protobuf builders reject null
            // values.
            if (text != null) {
                b.setText(text);
            }
            if (token != null) {
                b.setToken(token);
            }
            if (extraData != null) {
                b.setExtraData(extraData);
            }
            return b.build().toByteArray();
        }
    }
}
