/*
 * Pairs op 387 with a CardRequestBody and an inline ProtoScene. The scene parses the ResponseCard
 * reply and returns its rcode as the result.
 */
package com.dorvinia.lizhifm.common.network.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.common.network.body.CardRequestBody;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Op 387, a card's status. One body and one response per instance.
 */
public class CardRequest extends BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseCard> {

    /**
     * newRequest returns this body, so cardId, type and status must be set on it before sending.
     */
    private CardRequestBody body = new CardRequestBody();
    private ProtoScene<LZCommonBusinessPtlbuf.ResponseCard> response = new ProtoScene<LZCommonBusinessPtlbuf.ResponseCard>() {
        @Override
        public int parse(byte[] data) {
            try {
                // Here the name response resolves to the field ProtoScene declares. The parsed
                // message therefore stays in the scene, while the outer field keeps the scene
                // itself.
                response = LZCommonBusinessPtlbuf.ResponseCard.parseFrom(data);
                return response.getRcode();
            } catch (InvalidProtocolBufferException | NullPointerException e) {
                // Bytes that cannot be parsed, or a null pointer during parsing, give -1 instead
                // of an exception.
                return -1;
            }
        }
    };

    @Override
    public int getOP() {
        return 387;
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
    protected ProtoScene<LZCommonBusinessPtlbuf.ResponseCard> newResponse() {
        return response;
    }
}
