/*
 * Sends a share code to the server for checking and, on success, clears the clipboard and may show
 * a dialog. onResponse acts only when the reply belongs to this scene's own request and
 * isSuccessful accepts the error pair. It then clears the clipboard and, if the server sent a
 * prompt, records an analytics event and shows the prompt in a dialog. The scene is always ended
 * through sceneEnd.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.PromptDialogUtil;
import com.dorvinia.lizhifm.common.manager.LizhiClipboardManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene772;
import com.dorvinia.lizhifm.network.request.VerifyShareCodeRequest;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VerifyShareCodeScene extends NetScene implements ResponseHandle {
    private String shareCode;
    public NetworkScene772 request = new NetworkScene772();

    public VerifyShareCodeScene(String code) {
        LogUtils.debug("ITVerifyShareCodeScene code=%s", code);
        this.shareCode = code;
    }

    @Override
    public int startScene() {
        VerifyShareCodeRequest verifyShareCodeRequest = (VerifyShareCodeRequest) request.buildRequest();
        verifyShareCodeRequest.shareCode = shareCode;
        return sendRequest(request, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITVerifyShareCodeScene onResponse errType=%d, errCode=%d, errMsg=%s, packet=%s", errType, errCode, errMsg, reqResp);
        // reqResp must be the very same object as request; a reply for any other request is
        // ignored, apart from ending the scene.
        if (reqResp == request && isSuccessful(errType, errCode)
                && request != null && request.getResponseScene() != null && request.getResponseScene().response != null) {
            // Cleared after any successful check, whether or not a prompt follows.
            LizhiClipboardManager.getInstance().clearClipboard();
            LZCommonPartPtlbuf.ResponseVerifyShareCode response = request.getResponseScene().response;
            if (response.hasPrompt()) {
                LogUtils.debug("ITVerifyShareCodeScene action=%s",
                        response.getPrompt() != null ? response.getPrompt().getAction() : null);
                com.wbtech.ums.UmsAgent.onEvent(AppContext.getContext(), "EVENT_LIZHI_TOKEN_POPUP");
                // The second analytics event is logged only when the dialog calls this Runnable
                // back, not when the dialog is shown.
                PromptDialogUtil.showDialog(R.string.share_code_title, response.getPrompt(), new Runnable() {

                    @Override
                    public void run() {
                        com.wbtech.ums.UmsAgent.onEvent(AppContext.getContext(), "EVENT_LIZHI_TOKEN_POPUP_OK");
                    }
                });
            }
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    public static boolean isSuccessful(int errType, int errCode) {
        // Accepts errType 0 or 4 with errCode below 246, so (4, 245) passes while (4, 246) and (1,
        // 0) fail.
        return (errType == 0 || errType == 4) && errCode < 246;
    }

    @Override
    public int getType() {
        return request.getOP();
    }


}
