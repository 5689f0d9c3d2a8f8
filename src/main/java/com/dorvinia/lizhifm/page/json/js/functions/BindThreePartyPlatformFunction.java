/*
 * JS bridge function that binds a third-party platform account for a logged-in user and reports a
 * status code back to the page. invoke checks the session and the requested platform type,
 * registers this object for net scene type 147, and starts the platform's authorization with this
 * object as the callback. Authorization results and the scene-147 response each end in callback,
 * which sends the status JSON to the page and unregisters the scene listener. Codes are 0 for
 * success, 1 for already bound and 2 for failure.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.common.network.response.BindPlatformResponse;
import com.dorvinia.lizhifm.common.scene.BindPlatformScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BindThreePartyPlatformFunction extends JSFunction implements ITNetSceneEnd, IThirdPlatformManager.OnAuthorizeCallback {

    // 已绑定
    private static final int HAS_BIND = 1;
    // 成功
    private static final int SUCCESS = 0;
    // 失败
    private static final int FAIL = 2;

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        LogUtils.debug("BindThreePartyPlatformFunction invoke params=%s", params);
        // Without a session the page gets FAIL at once and no listener is registered.
        if (LizhiCore.getAccountStorage().getSessionDBHelper().hasSession()) {
            LogUtils.debug("BindThreePartyPlatformFunction has session");
            int platformType = 0;
            // If platformType is absent, 0 is used and the validation below is skipped, so
            // platform 0 is requested.
            if (params.has("platformType")) {
                platformType = params.getInt("platformType");
                LogUtils.debug("BindThreePartyPlatformFunction has platformType=%s", platformType);
                // Only types 22, 1 and 24 pass; e.g. platformType 5 gets FAIL before any listener
                // is added.
                if (!isValidate(platformType)) {
                    LogUtils.debug("BindThreePartyPlatformFunction not validate");
                    callback(FAIL);
                    return;
                }
            }
            LogUtils.debug("BindThreePartyPlatformFunction validate");
            ThirdPlatform platform = ShareManager.getInstance().getPlatform(platformType);
            // 监听绑定第三方接口的结果
            LizhiCore.getNetCore().addNetSceneEndListener(147, this);
            // 调用第三方平台授权接口
            platform.authorize(activity, this);
        } else {
            LogUtils.debug("BindThreePartyPlatformFunction no session");
            callback(FAIL);
        }

    }

    /**
     * Builds the result JSON with the status as a string, e.g. HAS_BIND gives {"status":"1"}, then
     * sends it to the page. Every reported outcome passes through here, so the scene-147 listener
     * is removed on the first result reported.
     */
    private void callback(int status) {
        JSONObject js = new JSONObject();
        try {
            js.put("status", String.valueOf(status));
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        callOnFunctionResultInvokedListener(!(js instanceof JSONObject) ? js.toString()
                : NBSJSONObjectInstrumentation.toString((JSONObject) js));
        // 移除绑定第三方接口的结果监听
        LizhiCore.getNetCore().removeNetSceneEndListener(147, this);
    }

    /**
     * Platform types the bind flow accepts; the same number is passed straight to
     * ShareManager.getPlatform.
     */
    private boolean isValidate(int platformType) {
        // 仅对以下三种第三方平台类型进行业务支持
        return platformType == 22 || platformType == 1
                || platformType == 24;
    }

    @Override
    public void onAuthorizeSucceeded(int shareType) {
        // 授权完成
        LogUtils.debug("BindThreePartyPlatformFunction onAuthorizeSucceeded");
        callback(SUCCESS);
    }

    @Override
    public void onAuthorizeCanceled(int shareType) {
        // 授权取消
        LogUtils.debug("BindThreePartyPlatformFunction onAuthorizeCanceled");
        callback(FAIL);
    }

    @Override
    public void onAuthorizeFailed(int shareType, IThirdPlatformManager.AuthorizeError errorInfo) {
        // 授权失败
        LogUtils.debug("BindThreePartyPlatformFunction onAuthorizeFailed");
        callback(FAIL);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only scene type 147 is handled, and it is cast to BindPlatformScene.
        switch (scene.getType()) {
            case 147:
                // Only errType 0 or 4 with errCode below 246 is read; any other result makes this
                // method send nothing.
                if (errType == 0 || errType == 4) {
                    if (errCode < 246) {
                        BindPlatformScene bindScene = (BindPlatformScene) scene;
                        LZSocialSendMsgPtlbuf.ResponseBindPlatform response = ((BindPlatformResponse) bindScene.request.getResponse()).response;
                        // rcode 0 reports SUCCESS and 1 reports HAS_BIND; a missing response, a
                        // missing rcode or any other rcode sends nothing.
                        if (response != null && response.hasRcode()) {
                            // 服务端返回结果码：0 成功，1 已绑定
                            LogUtils.debug("BindThreePartyPlatformFunction end rcode=%s", response.getRcode());
                            switch (response.getRcode()) {
                                case 0:
                                    callback(SUCCESS);
                                    break;
                                case 1:
                                    callback(HAS_BIND);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }

}
