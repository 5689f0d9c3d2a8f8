/*
 * Sends op 392 through the NetScene machinery. startScene copies the constructor's type and
 * coordinates into the request body and sends it with this scene as the handler. onResponse passes
 * every outcome to sceneEnd. Each scene owns one CardListReqResp, whose newRequest and newResponse
 * return the same body and parser instances. Because of that, the fields set in startScene are the
 * ones getPayload serializes, and the reply stored by the parser is the one getResponse reads.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.models.scene;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Op 392: the nearby lives (type 1) or programs (type 2) around a location; the reply is read
 * from getResponse() when the scene ends.
 */
public class LbsCardListScene extends NetScene implements ResponseHandle {

    /**
     * One pair per scene. Its parser holds the reply that getResponse returns.
     */
    private final CardListReqResp request = new CardListReqResp();
    private final int type;
    private final double latitude;
    private final double longitude;

    public LbsCardListScene(int type, double latitude, double longitude) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getCardType() {
        return type;
    }

    /** The reply, or null before it came or when it did not parse. */
    public LZCommonBusinessPtlbuf.ResponseLbsCards getResponse() {
        return request.parser.response;
    }

    @Override
    public int startScene() {
        // The cast relies on newRequest returning the CardListRequest body.
        CardListRequest body = (CardListRequest) request.buildRequest();
        body.type = type;
        body.latitude = latitude;
        body.longitude = longitude;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        // Reports the op, so listeners registered for 392 receive this scene's end.
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Success and failure both end here; callers check errType and getResponse themselves.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    /** The op's payload. */
    public static class CardListRequest extends BaseRequest {
        public int type;
        public double latitude;
        public double longitude;

        @Override
        public byte[] getPayload() {
            // Built when the payload is requested, from whatever the fields hold at that moment.
            return LZCommonBusinessPtlbuf.RequestLbsCards.newBuilder().setHead(buildHead()).setType(type)
                    .setLatitude(latitude).setLongitude(longitude).build().toByteArray();
        }
    }

    /** The op's reply parser. */
    public static class CardListResponse extends ProtoScene<LZCommonBusinessPtlbuf.ResponseLbsCards> {
        @Override
        public int parse(byte[] data) {
            try {
                // The reply is stored before its rcode is returned, so the caller can read it even
                // when the rcode is nonzero.
                response = LZCommonBusinessPtlbuf.ResponseLbsCards.parseFrom(data);
                return response.getRcode();
            } catch (InvalidProtocolBufferException | NullPointerException e) {
                return -1;
            }
        }
    }

    /** Op 392, one body and one parser per instance. */
    public static class CardListReqResp extends BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseLbsCards> {
        private final CardListRequest body = new CardListRequest();
        final CardListResponse parser = new CardListResponse();

        @Override
        public int getOP() {
            return 392;
        }

        @Override
        public String getUri() {
            return null;
        }

        @Override
        protected BaseRequest newRequest() {
            // Returns the same instance every time, so the values set in startScene are kept.
            return body;
        }

        @Override
        protected ProtoScene<LZCommonBusinessPtlbuf.ResponseLbsCards> newResponse() {
            return parser;
        }
    }
}
