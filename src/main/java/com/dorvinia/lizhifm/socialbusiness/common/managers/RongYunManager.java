/*
 * Keeps one shared Rong IM connection manager that also serves as its own connect callback. init()
 * subscribes to EventBus and installs a status listener that reposts every connection change as a
 * ConnectionStatusEvent. connect() and a RongYunConnectEvent both try the token cached in
 * SessionManager first; without one they request a token over the network on the main thread,
 * retrying a bounded number of times. Connect outcomes reset the retry counter and go to the
 * single stored OnConnectCallBack, and logout2() also resets the counter.
 */
package com.dorvinia.lizhifm.socialbusiness.common.managers;

import android.text.TextUtils;

import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.message.models.events.ConnectionStatusEvent;
import com.dorvinia.lizhifm.socialbusiness.message.models.events.RongYunConnectEvent;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetRongYunTokenResponse;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes.RongTokenScene;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 融云管理类
 */
public class RongYunManager extends RongIMClient.ConnectCallback {
    /**
     * Counts token requests since the last connect result or logout; requestTokenAndConnect stops
     * sending once this reaches 3.
     */
    private int tryConnectTimes = 0;
    /**
     * Non-null while a token request is in flight, which stops a second request from starting.
     */
    private RongTokenScene tokenScene;
    /**
     * Receives connect results; connect() replaces it only with a non-null value, so a null
     * argument keeps the previous callback.
     */
    private OnConnectCallBack connectCallBack;

    @Override
    public void onSuccess(Object o) {
        // The connect result is cast to String and handled by onConnectSuccess.
        onConnectSuccess((String) o);
    }


    public interface OnConnectCallBack {

        void onSuccess();

        void onError(RongIMClient.ErrorCode errorCode);
    }

    /**
     * Must run before RongYunConnectEvent can reach onRongYunConnectEvent, since EventBus delivers
     * only to registered subscribers.
     */
    public void init() {
        //订阅融云相关事件
        EventBus.getDefault().register(this);
        RongIMClient.setConnectionStatusListener(connectionStatusListener);
    }

    public static RongYunManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class delays creating the instance until getInstance() first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final RongYunManager instance = new RongYunManager();
    }

    /**
     * 连接融云服务器
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongYunConnectEvent(RongYunConnectEvent event) {
        // Delivered on the main thread, and reconnects the same way connect() does.
        connectWithStoredToken();
    }

    public void connect(long uid, OnConnectCallBack connectCallBack) {
        if (connectCallBack != null) {
            this.connectCallBack = connectCallBack;
        }
        //退出重连
        connectWithStoredToken();
    }

    public void logout2() {
        // Resetting the counter lets the next login make fresh token requests.
        tryConnectTimes = 0;
        RongIMClient.getInstance().logout();
    }

    /**
     * 连接融云SDK前，先从session管理类查询缓存token，如果缓存中没有，才去从网络获取
     */
    private void connectWithStoredToken() {
        // Nothing happens when Rong Cloud is disabled in AppConfig, so no callback fires either.
        if (AppConfig.getInstance().isRongCloudEnabled()) {
            String rongToken = SessionManager.getInstance().getRongYunToken();
            if (!TextUtils.isEmpty(rongToken)) {
                connectWithToken(rongToken, this);
            } else {
                requestTokenAndConnect(true);
            }
        }
    }

    /**
     * 请求一遍融云token 同时连接网络
     */
    private void requestTokenAndConnect(final boolean force) {
        //在主线程执行
        AppHandlers.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The counter rises even when a request is already in flight and this call then
                // does nothing.
                tryConnectTimes++;
                LogUtils.debug("[RongIMClient] requestRongYunTokenAndConnect tryConnectRongCloudTimes = %s", tryConnectTimes);
                // Example: the first call makes the count 1 and sends; a failure makes it 2 and
                // sends again; a second failure makes it 3 and stops, so at most two requests run
                // until a connect result or logout2() resets the count.
                if (tryConnectTimes < 3 && tokenScene == null) {
                    tokenScene = new RongTokenScene(force);
                    NetCoreManager.getCore().addNetSceneEndListener(tokenScene.getType(), new ITNetSceneEnd() {
                        @Override
                        public void end(int errType, int errCode, String errMsg, NetScene scene) {
                            // The listener unregisters itself as soon as a scene of this type
                            // ends, so each request registers a new one.
                            NetCoreManager.getCore().removeNetSceneEndListener(tokenScene.getType(), this);
                            if (tokenScene == scene) {
                                boolean isSuccess = false;
                                String token = "";
                                // Only errType 0 is read as a response, and an empty token counts
                                // as a failure just like a network error.
                                if (errType == 0) {
                                    token = ((GetRongYunTokenResponse) tokenScene.reqResp.getResponse()).response.getRongYunToken();
                                    isSuccess = !TextUtils.isEmpty(token);
                                    if (isSuccess) {
                                        connectWithToken(token, RongYunManager.this);
                                    }
                                }
                                // Cleared before the retry so that the retry's tokenScene == null
                                // check can pass.
                                tokenScene = null;

                                //重连融云服务
                                if (!isSuccess) {
                                    requestTokenAndConnect(force);
                                    LogUtils.debug("[RongIMClient] requestRongYunTokenAndConnect is fail requestRongYunTokenAndConnect again  force is %b", force);
                                }
                            }
                        }
                    });
                    NetCoreManager.getCore().send(tokenScene);
                }
            }
        });
    }

    /**
     * 使用token登录融云服务器
     *
     * @param token
     * @param callback
     */
    private void connectWithToken(String token, RongIMClient.ConnectCallback callback) {
        // Logging out first drops any existing session before connecting with the new token.
        RongIMClient.getInstance().logout();
        RongIMClient.connect(token, callback);

    }

    @Override
    public void onTokenIncorrect() {
        // The counter is not reset here, so requests made because of a wrong token fall under the
        // same limit.
        LogUtils.debug("[RongIMClient] connect onTokenIncorrect tryConnectRongCloudTimes = %s", tryConnectTimes);
        // Token失效，重新请求token
        requestTokenAndConnect(true);
    }

    /**
     * Runs for every successful connect, including those started by a RongYunConnectEvent, and the
     * callback stored by the last connect() receives it.
     */
    public void onConnectSuccess(String s) {
        //重置融云尝试重连次数
        tryConnectTimes = 0;
        LogUtils.debug("[RongIMClient] connect onSuccess s = %s", s);
        if (connectCallBack != null) {
            connectCallBack.onSuccess();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // A connect error ends the attempt, so the counter resets and a later connect may request
        // tokens again.
        tryConnectTimes = 0;
        LogUtils.debug("[RongIMClient] connect onError errorCode = %s", String.format("[%s, %s]", errorCode.getValue(), errorCode.getMessage()));
        if (connectCallBack != null) {
            connectCallBack.onError(errorCode);
        }
    }

    /**
     * 融云长连状态监听
     */
    private RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            LogUtils.debug("[RongIMClient] OnSessionuserChangedListenerImpl ConnectionStatusListener status = [%s, %s]", connectionStatus.getValue(), connectionStatus.getMessage());
            // Status changes are reposted instead of handled here, so subscribers to
            // ConnectionStatusEvent are the ones that react to them.
            EventBus.getDefault().post(new ConnectionStatusEvent(connectionStatus));
        }
    };
}
