/*
 * Submits a candidate nickname and toasts whatever prompt the server returns for it. The
 * constructor keeps the name and installs a reqResp. startScene puts the name into the built
 * NicknameCheckRequest and sends it. onResponse notifies sceneEnd before looking at the body.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.NicknameCheckRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.NicknameCheckResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class NicknameCheckScene extends NetScene<LZActiveBusinessPtlbuf.ResponseNicknameCheck> implements ResponseHandle {
    private String nickname;

    public NicknameCheckScene(String newName) {
        this.nickname = newName;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.NicknameCheckScene());
    }

    @Override
    public int startScene() {
        // The stored name is read on each call, so calling startScene again sends the same name.
        NicknameCheckRequest request = (NicknameCheckRequest) sceneReqResp.buildRequest();
        request.nickname = this.nickname;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        LogUtils.debug("ITRequestNicknameCheckScene errType=%s,errCode=%s", errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
        // Whether the prompt is shown depends only on the decoded body, not on errType or rcode,
        // so it appears for success and failure alike.
        LZActiveBusinessPtlbuf.ResponseNicknameCheck response = ((NicknameCheckResponse) req.getResponse()).response;
        if (response != null) {
            //后端处理提示语，客户端直接吐出
            if (response.hasPrompt() && response.getPrompt() != null) {
                ToastUtils.showPrompt(response.getPrompt());
            }
        }
    }
}
