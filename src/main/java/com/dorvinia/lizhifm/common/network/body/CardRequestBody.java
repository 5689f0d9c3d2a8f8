package com.dorvinia.lizhifm.common.network.body;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Payload of a card request: the card, its type and the status to set.
 */
public class CardRequestBody extends BaseRequest {
    public long cardId;
    public int type;
    public int status;

    @Override
    public byte[] getPayload() {
        return LZCommonBusinessPtlbuf.RequestCard.newBuilder().setHead(buildHead())
                .setCardId(cardId).setType(type).setStatus(status).build().toByteArray();
    }
}
