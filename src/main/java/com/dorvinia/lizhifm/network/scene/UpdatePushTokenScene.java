/*
 * Reports the device's push token to the server through a `NetworkScene770` request. The values
 * come either from explicit constructor arguments or from an `UpdatePushToken`. `PushSdkManager`
 * supplies the default when that token is null. `startScene` copies the four values into an
 * `UpdatePushTokenRequest`. `onResponse` logs the reply and passes the error triple on to
 * `sceneEnd`.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.UpdatePushTokenRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene770;
import com.dorvinia.lizhifm.network.response.UpdatePushTokenResponse;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.pushsdk.token.UpdatePushToken;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 上报用户推送的token
 */
public class UpdatePushTokenScene extends NetScene implements ResponseHandle {
    /**
     * Public holder whose `buildRequest()` result is filled in `startScene` and whose op code is
     * the scene type.
     */
    public NetworkScene770 request = new NetworkScene770();

    public int act;
    public int pushType;
    public String token;
    public String model;//手机型号

    public UpdatePushTokenScene(int act, int pushType, String token, String model) {
        this.act = act;
        this.pushType = pushType;
        this.token = token;
        this.model = model;
        LogUtils.debug("act=%s,pushType=%s,token=%s,model=%s", act, pushType, token, model);
    }

    /**
     * @param pushToken 如果传空，则使用默认
     */
    public UpdatePushTokenScene(UpdatePushToken pushToken) {
        // A null argument is replaced by the push SDK's current token for the application context.
        // After this, `pushToken` is dereferenced directly.
        if (pushToken == null) {
            pushToken = PushSdkManager.getInstance().getPushToken(AppContext.getContext());
        }
        this.act = pushToken.getAction();
        this.pushType = pushToken.getPushType();
        this.token = pushToken.getToken();
        this.model = pushToken.getModel();
        LogUtils.debug("act=%s,pushType=%s,token=%s,model=%s", act, pushType, token, model);
    }

    @Override
    public int startScene() {
        ((UpdatePushTokenRequest) request.buildRequest()).platform = act;
        ((UpdatePushTokenRequest) request.buildRequest()).pushType = pushType;
        ((UpdatePushTokenRequest) request.buildRequest()).token = token;
        ((UpdatePushTokenRequest) request.buildRequest()).alias = model;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp ITReqResp) {
        LogUtils.debug("ITRequestUpdatePushTokenScene onResponse errType=%s,errCode=%s,errMsg=%s,packet=%s", errType, errCode, errMsg, ITReqResp);
        if (errType == 0 && ITReqResp != null) {
            /** 处理网络数据 */
            LZCommonPartPtlbuf.ResponseUpdatePushToken response = ((UpdatePushTokenResponse) ITReqResp.getResponse()).response;
            if (response != null && response.getRcode() == 0) {
            }
        }
        // Reached on every outcome, including transport errors and a non-zero rcode, so callers
        // must check the error values themselves.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
