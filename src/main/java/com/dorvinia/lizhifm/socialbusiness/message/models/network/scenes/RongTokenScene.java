/*
 * Requests the session user's IM token, and sends force as the request's refresh flag. Only when
 * errType is 0, rcode is 0 and the token is non-empty does onResponse write the token under
 * KEY_RONG_YUN_TOKEN in the session database. sceneEnd is told the outcome on every path.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetRongYunTokenRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetRongYunTokenResponse;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.GetRongYunTokenReqResp;

/**
 * Asks for the session user's IM token (op 1542). A token that comes back is kept in the session
 * store, where the next connect finds it without asking again.
 */
public class RongTokenScene extends NetScene implements ResponseHandle {

    public GetRongYunTokenReqResp reqResp = new GetRongYunTokenReqResp();

    private final boolean force;

    public RongTokenScene(boolean force) {
        this.force = force;
    }

    @Override
    public int startScene() {
        GetRongYunTokenRequest request = (GetRongYunTokenRequest) reqResp.buildRequest();
        // force goes to the server as forceRefresh; the scene itself makes no other use of it.
        request.forceRefresh = force;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp rr) {
        // Any other errType, or a missing task, skips straight to sceneEnd without touching
        // storage.
        if (errType == 0 && rr != null) {
            LZSNSBusinessPtlbuf.ResponseGetRongYunToken response = ((GetRongYunTokenResponse) rr.getResponse()).response;
            // A failed parse can leave response null. A non-zero rcode or an empty token stores
            // nothing, so a saved token is never overwritten with an empty one.
            if (response != null && response.getRcode() == 0 && !TextUtils.isEmpty(response.getRongYunToken())) {
                SessionDBHelper helper = SessionManager.getSessionDBHelper();
                // When hasSession is false the token is dropped rather than stored.
                if (helper.hasSession()) {
                    helper.setValue(SessionDBHelper.KEY_RONG_YUN_TOKEN, response.getRongYunToken());
                }
            }
        }
        // Runs after the write, so a listener told of success finds the token already saved.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
