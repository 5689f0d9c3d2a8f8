/*
 * Fetches the details of one voice by id. startScene writes the id into the body from buildRequest
 * and sends VoiceInfoReqResp, which returns the same body and parser on every call. onResponse
 * reads the parser's response and, on success, copies its fields into a new Voice and replaces the
 * stored voice with it. sceneEnd is called in every case.
 */
package com.dorvinia.lizhifm.common.scene;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Op 5641: fetches one voice by id and stores it in the voice storage (rcode 0).
 */
public class VoiceInfoScene extends NetScene implements ResponseHandle {

    /**
     * Made with the scene; its parser field is where onResponse finds the reply.
     */
    public VoiceInfoReqResp request = new VoiceInfoReqResp();
    private final long voiceId;

    public VoiceInfoScene(long voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public int startScene() {
        ((VoiceInfoRequest) request.buildRequest()).voiceId = voiceId;
        // This scene is the handler, so onResponse runs when the exchange ends.
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Read from the parser kept in VoiceInfoReqResp, not from the ITReqResp argument.
        LZCommonBusinessPtlbuf.ResponseVoiceInfo response = request.parser.response;
        // Only errType 0 is accepted; the reply must also carry rcode 0 and a voice id before
        // anything is stored.
        if (errType == 0 && response != null && response.getRcode() == 0 && response.hasVoiceId()) {
            Voice voice = new Voice();
            voice.voiceId = response.getVoiceId();
            voice.jockeyId = response.getJockeyId();
            voice.name = response.getName();
            voice.imageUrl = response.getImageUrl();
            voice.duration = response.getDuration();
            voice.createTime = response.getCreateTime();
            // A reply without a share URL stores null rather than the protobuf default.
            voice.shareUrl = response.hasShareUrl() ? response.getShareUrl() : null;
            // Replaces any stored voice with this freshly built object, which has only the fields
            // set above.
            LizhiCore.getAccountStorage().getVoiceStorage().replaceVoice(voice);
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    /** The op's payload: the voice id. */
    public static class VoiceInfoRequest extends BaseRequest {
        public long voiceId;

        @Override
        public byte[] getPayload() {
            // Sends only the head and the voice id.
            return LZCommonBusinessPtlbuf.RequestVoiceInfo.newBuilder().setHead(buildHead()).setVoiceId(voiceId)
                    .build().toByteArray();
        }
    }

    /** The op's reply parser. */
    public static class VoiceInfoResponse extends ProtoScene<LZCommonBusinessPtlbuf.ResponseVoiceInfo> {
        @Override
        public int parse(byte[] data) {
            // A null or malformed payload both end in -1: parseFrom on null throws
            // NullPointerException, which is caught with the parse error.
            try {
                response = LZCommonBusinessPtlbuf.ResponseVoiceInfo.parseFrom(data);
                return response.getRcode();
            } catch (InvalidProtocolBufferException | NullPointerException e) {
                return -1;
            }
        }
    }

    /** Op 5641, one body and one parser per instance. */
    public static class VoiceInfoReqResp extends BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseVoiceInfo> {
        /**
         * Returned by every newRequest call, so the voiceId that startScene writes stays on the
         * body that is serialized.
         */
        private final VoiceInfoRequest body = new VoiceInfoRequest();
        /**
         * Package-visible so VoiceInfoScene can read its response; newResponse returns this same
         * parser each time.
         */
        final VoiceInfoResponse parser = new VoiceInfoResponse();

        @Override
        public int getOP() {
            return 5641;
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
        protected ProtoScene<LZCommonBusinessPtlbuf.ResponseVoiceInfo> newResponse() {
            return parser;
        }
    }
}
