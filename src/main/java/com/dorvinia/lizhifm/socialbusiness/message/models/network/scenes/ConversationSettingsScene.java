package com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetJoinedQunsRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.GetJoinedQunsReqResp;

/**
 * Fetches the group chats the session user has joined (op 1541), from which the group
 * conversations' settings are synced; a null cursor asks for the first page.
 */
public class ConversationSettingsScene extends NetScene implements ResponseHandle {

    public GetJoinedQunsReqResp reqResp = new GetJoinedQunsReqResp();

    private final String cursor;

    public ConversationSettingsScene(String cursor) {
        this.cursor = cursor;
    }

    @Override
    public int startScene() {
        GetJoinedQunsRequest request = (GetJoinedQunsRequest) reqResp.buildRequest();
        request.cursor = cursor;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int op, int errType, int errCode, String errMsg, ITReqResp rr) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
