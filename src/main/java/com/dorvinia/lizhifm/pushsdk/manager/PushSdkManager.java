/*
 * Process-wide singleton that holds one UpdatePushToken record (channel type, token, device model
 * and action) and starts channel proxies through BasePushProxy. start picks the channel from the
 * device, and startPushProxy refreshes the record and launches that channel. setToken or
 * updatePushToken then fill in the token as proxies report it. When a listener has been set with
 * setTokenCallback, setToken forwards the record to it. The static enabled flag gates both start
 * methods, and setEnabled and setTokenCallback return the instance so calls can be chained.
 */
package com.dorvinia.lizhifm.pushsdk.manager;

import android.content.Context;

import com.dorvinia.lizhifm.pushsdk.interfaces.PushUpdateTokenToServerInterface;
import com.dorvinia.lizhifm.pushsdk.proxy.BasePushProxy;
import com.dorvinia.lizhifm.pushsdk.token.UpdatePushToken;
import com.dorvinia.lizhifm.pushsdk.util.SystemUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class PushSdkManager implements PushSdkInterface {

    private static PushSdkManager instance = null;

    /**
     * Static, so it is shared across the process; when false, start and startPushProxy do nothing.
     */
    private static boolean enabled = true;

    private UpdatePushToken pushToken = new UpdatePushToken();

    public static boolean debugMode = false;
    /**
     * These keys are matched by BasePushProxy.getPushType against the lowercased manufacturer and
     * brand.
     */
    public static String manufacturerHuawei = "";
    public static String manufacturerMeizu = "";
    public static String manufacturerXiaomi = "";

    private PushUpdateTokenToServerInterface tokenCallback;

    static {
        // Created eagerly when the class loads, so getInstance returns the same object on every
        // call.
        instance = new PushSdkManager();
        LogUtils.debug("PushSdkManager  creat PushSdkManager");
    }

    private PushSdkManager() {
    }

    public static PushSdkManager getInstance() {
        return instance;
    }

    public PushSdkManager setEnabled(boolean enabled) {
        PushSdkManager.enabled = enabled;
        return instance;
    }

    public void start(Context context) {
        if (enabled) {
            int pushType = BasePushProxy.getPushType();
            startPushProxy(context, pushType);
        }
    }

    public void startPushProxy(Context context, int pushType) {
        if (enabled) {
            pushToken.setPushType(pushType);
            pushToken.setModel(SystemUtil.getModel());
            // The action is set to 100 on each start; updatePushToken overwrites it afterwards
            // with the caller's value.
            pushToken.setAction(100);
            BasePushProxy.startPush(context, pushType);
        }
    }

    public void setToken(String token) {

        pushToken.setToken(token);
        if (tokenCallback != null) {
            // The listener receives the same record object each time, so later changes to it are
            // visible through the reference it holds.
            tokenCallback.updateTokenToServerCallBack(pushToken);
        }
    }

    @Override
    public void getCurrentPushConnectionStatus(Context context) {
        getAssignPushConnectionStatus(BasePushProxy.getPushType());
    }

    @Override
    public void getAssignPushConnectionStatus(int type) {

    }

    public PushSdkManager setTokenCallback(PushUpdateTokenToServerInterface callback) {
        this.tokenCallback = callback;
        return instance;
    }

    public UpdatePushToken getPushToken(Context context) {

        if (pushToken == null) {
            return updatePushToken(context, 0, "", BasePushProxy.getPushType());
        } else {
            return pushToken;
        }
    }

    public UpdatePushToken updatePushToken(Context context, int action, String token, int pushType) {
        if (pushToken == null) {
            pushToken = new UpdatePushToken(action, BasePushProxy.getPushType(), token, SystemUtil.getModel());
            start(context);
            LogUtils.debug("PushSdkManager ", " push token is not exist try to restart push.");
        } else {
            // A non-empty token is stored directly; an empty one asks for the channel to be
            // started again so that the real push service reports a token.
            if (!StringUtils.isEmpty(token)) {
                pushToken.setToken(token);
            } else {
                //如果获取的token是空则触发startPush主动调用真实push getToken
                startPushProxy(context, pushType);
            }
            // Type and action come from the caller in either branch. For example,
            // updatePushToken(ctx, 1, "", 30) restarts type 30, which sets the action to 100, and
            // this line and the next then record type 30 and action 1.
            pushToken.setPushType(pushType);
            pushToken.setAction(action);
            //补充model的防御性
            if (StringUtils.isEmpty(pushToken.model)) {
                pushToken.setModel(SystemUtil.getModel());
            }
        }
        return pushToken;
    }
}
