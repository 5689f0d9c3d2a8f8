/*
 * Sends an old and a new password to the server in a NetworkScene81 request and, on success, keeps
 * the session key the server returns. startScene copies both strings into the built request.
 * onResponse runs when the reply or error arrives and updates the session store only when the
 * transport and the server code both report success. It always reports completion through
 * sceneEnd.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene81;
import com.dorvinia.lizhifm.network.request.ChangePasswordRequest;
import com.dorvinia.lizhifm.network.response.ChangePasswordResponse;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public class ChangePasswordScene extends NetScene implements ResponseHandle {
    /**
     * Request wrapper that builds the outgoing request and also supplies the op code that getType
     * returns.
     */
    public NetworkScene81 request = new NetworkScene81();
    public String oldPassword;
    public String newPassword;

    public ChangePasswordScene(String oldPs, String newPs) {
        oldPassword = oldPs;
        newPassword = newPs;
    }

    @Override
    public int startScene() {
        // The fields are filled after buildRequest, so the request carries the values held when
        // startScene runs.
        ChangePasswordRequest changePasswordRequest = (ChangePasswordRequest) request.buildRequest();
        changePasswordRequest.oldPassword = oldPassword;
        changePasswordRequest.newPassword = newPassword;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }


    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0
                && reqResp != null) {
            ChangePasswordResponse pbChangePasswordResponse = (ChangePasswordResponse) reqResp.getResponse();
            LZUserPtlbuf.ResponseChangePassword responseChangePassword = pbChangePasswordResponse.response;
            if (responseChangePassword != null
                    && responseChangePassword.getRcode() == 0
                    ) {
                SessionDBHelper helper = LizhiCore.getAccountStorage().getSessionDBHelper();
                // With rcode 0 but no session key, the stored value is left as it was; a key that
                // is present is written under slot 14 of the session store.
                if (responseChangePassword.hasSessionKey()) {
                    helper.setValue(14, responseChangePassword.getSessionKey());
                }
            }
        }

        // Reached on every path, failures included, so the caller is always notified.
        sceneEnd.end(errType, errCode, errMsg, this);
    }


}
