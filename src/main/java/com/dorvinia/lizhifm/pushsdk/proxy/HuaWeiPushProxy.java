/*
 * Connects to Huawei Mobile Services with a HuaweiApiClient that carries the push API and uses
 * this singleton as both its connection listener and its failure listener. Once connected, it asks
 * for a push token. connect must run first, because it creates the client that requestToken and
 * onConnectionSuspended use. Success and failure both go out through
 * PushEventPoster.postConnectionStatus, with 0 for success and the HMS error code on failure, so a
 * failure leads to a restart on the default channel when the network is up.
 */
package com.dorvinia.lizhifm.pushsdk.proxy;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.dorvinia.lizhifm.pushsdk.manager.PushEventPoster;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class HuaWeiPushProxy extends BasePushProxy implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private HuaweiApiClient apiClient;
    private Context context;

    private static HuaWeiPushProxy instance = null;

    static {
        instance = new HuaWeiPushProxy();
        LogUtils.debug(" HuaWeiPushProxy  creat  HuaWeiPushProxy ");
    }

    private HuaWeiPushProxy() {
    }

    public static HuaWeiPushProxy getInstance() {
        return instance;
    }

    // 连接华为PUSH服务器
    public void connect(Context context) {
        this.context = context;
        LogUtils.debug(" HuaWeiPushProxy HuaweiApiClient connectting...");
        // Each call builds a fresh client and replaces the reference to any earlier one.
        apiClient = new HuaweiApiClient.Builder(context).addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }


    @Override
    public void onConnected() {
        LogUtils.debug(" HuaWeiPushProxy HuaweiApiClient 连接成功");
        // Status is posted before the token request, so subscribers hear of the connection
        // whatever the token call later does.
        PushEventPoster.postConnectionStatus("", 0);
        requestToken();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // 异常挂起
        LogUtils.debug(" HuaWeiPushProxy HuaweiApiClient 连接断开");
        if (apiClient != null) {
            // This reconnects the same client, and the next onConnected requests the token again.
            apiClient.connect();
            LogUtils.debug(" HuaWeiPushProxy HuaweiApiClient 连接断开重连中");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtils.debug("" + connectionResult.getErrorCode());
        // A nonzero code here makes PushEventPoster start push on type 10 when the network is
        // available.
        PushEventPoster.postConnectionStatus("", connectionResult.getErrorCode());
    }


    //申请Token
    private void requestToken() {
        // If the client has dropped in the meantime, reconnecting leads back here through
        // onConnected.
        if (!apiClient.isConnected()) {
            LogUtils.debug("");
            apiClient.connect();
        } else {
            LogUtils.debug("");
            // The token result arrives asynchronously through the callback below.
            PendingResult<TokenResult> tokens = HuaweiPush.HuaweiPushApi.getToken(apiClient);
            tokens.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    handleTokenResult(tokenResult);
                }

                public void handleTokenResult(TokenResult tokenResult) {
                    LogUtils.debug(" HuaWeiPushProxy TokenResult" + tokenResult);
                }
            });
        }
    }
}
