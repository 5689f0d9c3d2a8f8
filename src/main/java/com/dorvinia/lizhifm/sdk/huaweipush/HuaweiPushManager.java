/*
 * Manages the connection to the Huawei push service and the device push token for this app. A
 * single instance owns an API client that reports back to this class; when a connection succeeds
 * with no stored token, it asks the service for one. The token arrives through HuaweiPushReceiver,
 * which saves it through saveToken and then calls pushTokenToServer. That method rereads the
 * stored token on the main thread and sends it to the app server. setEnablePush switches message
 * receipt on or off on a background thread, so it does its work only if the client is connected.
 */
package com.dorvinia.lizhifm.sdk.huaweipush;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.scene.UpdatePushTokenScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

class HuaweiPushManager implements HuaweiApiClient.ConnectionCallbacks
        , HuaweiApiClient.OnConnectionFailedListener
        , IHuaweiPushOperator{

    //------------------------------
    // Singleton

    private static volatile HuaweiPushManager instance;

    /**
     * Synchronized, so concurrent first calls still create one instance; only the first caller's
     * context is used and later contexts are ignored.
     */
    public static final synchronized HuaweiPushManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new HuaweiPushManager(context);
        }
        return instance;
    }

    private Context context;
    private PushTokenStore tokenStore;
    private HuaweiApiClient apiClient;

    private HuaweiPushManager(@NonNull Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity passed in by a caller.
        this.context = context.getApplicationContext();
        this.tokenStore = PushTokenStore.getInstance(this.context);
        // Registers this object as both the connection and failure listener, so onConnected,
        // onConnectionSuspended and onConnectionFailed below receive this client's events.
        this.apiClient = new HuaweiApiClient.Builder(this.context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    //---------------------------------
    // IHuaweiPushOperator
    //---------------------------------

    /**
     * 连接Api客户端
     */
    @Override
    public void connect() {
        // Skips the call while a connection is already up or pending, so repeated connect() calls
        // do not start overlapping attempts.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    @Override
    public void disconnect() {
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnected() {
        LogUtils.debug("HuaweiPushManager onConnected");
        String token = tokenStore.getToken();
        // A token already in the store suppresses a new request, so an app that has a saved token
        // never asks for a fresh one on connect.
        if (StringUtils.isEmpty(token)) {
            requestToken();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtils.debug("HuaweiPushManager onConnectionSuspended, cause=%d IsConnected=%s",
                cause, apiClient.isConnected());
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogUtils.debug("HuaweiPushManager onConnectionFailed errorCode=%d",connectionResult.getErrorCode());
    }

    /**
     * 将token推送到Server
     */
    @Override
    public void pushTokenToServer() {
        // Returns at once; the read and send run later on the main thread.
        AppHandlers.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the token from the store when the task runs rather than when it is
                    // posted, so a token saved just before this call, as onToken does, is the one
                    // sent.
                    String token = PushTokenStore.getInstance(context).getToken();
                    if (!StringUtils.isEmpty(token)) {
                        LogUtils.debug("HuaweiPushManager pushTokenToServer token=%s",token);
                        // Sends the token with the device described as manufacturer and model
                        // joined by a space.
                        UpdatePushTokenScene updatePushTokenScene = new UpdatePushTokenScene(
                                0, 2, token,
                                Build.MANUFACTURER+" "+Build.MODEL);
                        // When no network core is available the token is not sent, and nothing
                        // here retries it.
                        if(LizhiCore.getNetCore()!=null){
                            LizhiCore.getNetCore().send(updatePushTokenScene);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    @Override
    public void setEnablePush(final boolean setOpenPush) {
        // Each call starts a new thread, so the two API calls never block the caller; with several
        // quick calls their order is not guaranteed.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Normal and notification messages are set to the same flag, so they are always
                // enabled or disabled together.
                HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(apiClient, setOpenPush);
                HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(apiClient, setOpenPush);
            }
        }.start();
    }

    //-----------------------------
    // Private Methods
    //-----------------------------
    private void requestToken() {
        try {
            // Checks the connection and the stored token again, because a token may have been
            // saved between the connect callback and this request.
            if (apiClient.isConnected() && StringUtils.isEmpty(tokenStore.getToken())) {
                HuaweiPush.HuaweiPushApi.getToken(apiClient).setResultCallback(new ResultCallback<TokenResult>() {
                    @Override
                    public void onResult(TokenResult result) {

                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Protected so the receiver in this package can store the token it is handed.
     */
    protected void saveToken(String token) {
        PushTokenStore.getInstance(context).saveToken(token);
    }
}
