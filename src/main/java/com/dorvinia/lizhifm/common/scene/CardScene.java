/*
 * Sends one card request carrying a card id, type and status, and reports the outcome. The
 * constructor creates and registers the request, startScene copies the three fields into its body
 * and sends it, and onResponse passes every result, success or failure, to the scene-end callback.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.network.body.CardRequestBody;
import com.dorvinia.lizhifm.common.network.request.CardRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class CardScene extends NetScene
        implements ResponseHandle {

    public CardRequest request;
    public long cardId;
    public int type;
    public int status;

    public CardScene(long cardId, int type, int status) {
        this.request = new CardRequest();
        this.cardId = cardId;
        this.type = type;
        this.status = status;
        setReqResp(request);
    }

    @Override
    public int startScene() {
        CardRequestBody body = (CardRequestBody) request.buildRequest();
        body.cardId = cardId;
        body.type = type;
        body.status = status;
        return sendRequest(request, this);
    }


    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int respSeq, int type, int code, String msg, ITReqResp resp) {
        // The reply body is not parsed here; callers get the outcome only from the type, code and
        // message.
        sceneEnd.end(type, code, msg, this);
    }
}
