/*
 * Copies the login fields into the op 1 request at send time and sends it. onResponse writes the
 * session only when errType is 0, reqResp is present, rcode is 0 and a session key exists; the
 * scene then ends on every path with the same errType, errCode and message.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.scene.request.LoginRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

/**
 * Logs in (op 1) with an account and password, or a third platform's user id and token. A
 * reply with rcode 0 stores the session (user, account, password, session key, login type)
 * before the scene ends.
 */
public class LoginScene extends NetScene<LZUserCommonPtlbuf.ResponseLogin> implements ResponseHandle {

    public String account;
    public String password;
    public byte[] signature;
    public int loginType;
    public PlatformBind bindPlatform;
    public int versionId;
    public int timestamp;

    public LoginScene(String account, String password, byte[] signature, int loginType,
                      PlatformBind bindPlatform, int versionId, int timestamp) {
        this.account = account;
        this.password = password;
        this.signature = signature;
        this.loginType = loginType;
        this.bindPlatform = bindPlatform;
        this.versionId = versionId;
        this.timestamp = timestamp;
        setReqResp(new com.dorvinia.lizhifm.network.scene.reqresp.LoginScene());
    }

    @Override
    public int startScene() {
        // Fields are copied at send time, so values changed on the scene after construction are
        // the ones sent.
        LoginRequest request = (LoginRequest) sceneReqResp.buildRequest();
        request.account = account;
        request.password = password;
        request.signature = signature;
        request.loginType = loginType;
        // A null bind platform leaves the request's platform null; otherwise its proto form is
        // sent.
        request.bindPlatform = bindPlatform == null ? null : bindPlatform.toProto();
        request.versionId = versionId;
        request.timestamp = timestamp;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("LoginScene onResponse errType=%s,errCode=%s", errType, errCode);
        // On a non-zero errType or a null reqResp the stored session is left unchanged.
        if (errType == 0 && reqResp != null) {
            // The reply is read from reqResp's response, cast to the protocol LoginScene, not from
            // this scene's own op holder.
            LZUserCommonPtlbuf.ResponseLogin response =
                    ((com.dorvinia.lizhifm.network.scene.protocol.LoginScene) reqResp.getResponse()).response;
            // An rcode-0 reply without a session key stores nothing, so the user id, account,
            // password, key and type are written together or not at all.
            if (response != null && response.getRcode() == 0 && response.hasSessionKey()) {
                SessionDBHelper session = LizhiCore.getAccountStorage().getSessionDBHelper();
                session.setUid(response.getUserId());
                // Account and password are the values this scene was built with, not ones from the
                // reply.
                session.setValue(12, account);
                session.setValue(11, password);
                session.setValue(14, response.getSessionKey());
                session.setValue(22, Integer.valueOf(loginType));
            }
        }
        // Runs after the session is stored, so end listeners can read it.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
