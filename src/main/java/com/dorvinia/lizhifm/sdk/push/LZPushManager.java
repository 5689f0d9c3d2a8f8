/*
 * Coordinates push registration through a lazily created singleton that registers with EventBus
 * when it is built. isEnablePushSdk picks the channel and its settings from an LZPushConfigModel
 * and records them in pushType and launchInMainThread. initPushSdk starts the chosen proxy,
 * re-sends any saved token and uploads a new one when the SDK reports a change. Uploads run on the
 * main handler and report back through end(), which maintains the shared pushSdkReady flag that
 * retryTokenRegistration checks.
 */
package com.dorvinia.lizhifm.sdk.push;

import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.PushStatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.UpdatePushTokenScene;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.pushsdk.model.PushMessage;
import com.dorvinia.lizhifm.pushsdk.model.PushRecord;
import com.dorvinia.lizhifm.pushsdk.interfaces.PushUpdateTokenToServerInterface;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.pushsdk.proxy.BasePushProxy;
import com.dorvinia.lizhifm.pushsdk.token.UpdatePushToken;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LZPushManager implements ITNetSceneEnd {
    public final String logTag = "LZPushManager";
    public final String actionKey = "action";
    /**
     * Static and shared by all callers. initPushSdk and any failed or skipped upload clear it, and
     * only a successful scene-770 result in end() sets it. It starts true, so
     * retryTokenRegistration does nothing until something clears it.
     */
    public static  boolean pushSdkReady = true;
    private static LZPushManager instance;
    /**
     * When null, isEnablePushSdk reads the config from preferences on every call instead.
     */
    public volatile LZPushConfigModel configModel;

    /**
     * Calls isEnablePushSdk first because that call assigns launchInMainThread from the selected
     * bean; without it the field would keep its initial false or a stale value.
     */
    public boolean isLaunchInMainThread() {
        isEnablePushSdk();//保证方法的调用能正确的获取第一次launchInMainThread的值
        return launchInMainThread;
    }

    public boolean launchInMainThread = false;

    /**
     * groupId, channel and pendingAction hold one deferred push; flushPendingPushData acts only
     * when groupId is non-empty and then resets all three to empty strings.
     */
    public static volatile String groupId;

    public static volatile String channel;

    public static volatile String pendingAction;

    private LZPushManager() {
        EventBus.getDefault().register(this);
    }

    public static LZPushManager getInstance() {
        if (null == instance) {
            synchronized (LZPushManager.class) {
                if (null == instance) {
                    instance = new LZPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reports the push as handled before parsing, so the report goes out even when action is empty
     * or invalid. The action is URL-decoded as UTF-8, parsed as a JSON object into an Action and
     * run through ActionEngine; any failure is logged and dropped.
     */
    public static void handlePushAction(Context context, String action, String groupId, String channel) {
        if (context != null) {
            PushStatsReporter.reportPushHandled(context, groupId, channel, 1, 1);
            String jsonStr = action;
            if (!StringUtils.isEmpty(jsonStr)) {
                try {
                    Action actionBean;
                    jsonStr = URLDecoder.decode(jsonStr, "utf-8");
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonStr);
                    actionBean = com.dorvinia.lizhifm.common.base.models.bean.action.Action.parseJson(jsonObject,"");
                    ActionEngine.getInstance().action(actionBean, context,"");
                } catch (Exception e) {
                    LogUtils.error("Push handleAction Exception = %s", e.getMessage());
                }
            }
        }

    }

    public void flushPendingPushData(final Context context) {
        // The static fields are read when the posted task runs on the main thread, not when this
        // method is called.
        AppHandlers.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isNullOrEmpty(groupId)) {
                    handlePushAction(context, pendingAction, groupId, channel);
                    pendingAction = "";
                    channel = "";
                    groupId = "";
                }
            }
        });
    }

    public void pushTokenToServer(final UpdatePushTokenScene scene) {

        // A null scene, like an empty token or an exception below, marks the SDK not ready so a
        // later retryTokenRegistration tries again; a sent scene reports its outcome through
        // end().
        if (scene == null) {
            pushSdkReady = false;
            return;
        }
        AppHandlers.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (StringUtils.isEmpty(scene.token)) {
                        pushSdkReady = false;
                        return;
                    }
                    LogUtils.debug("LZPushManager pushTokenToServer token=%s", scene.token);
                    LizhiCore.getNetCore().send(scene);
                } catch (Exception e) {
                    pushSdkReady = false;
                    LogUtils.debug("LZPushManager" + "Push pushTokenToServer run exception = %s", e.getMessage());
                }
            }
        });
    }

    /**
     * Returns true when the chosen channel's enable value is 1, and also returns true when no
     * config exists at all. As side effects it sets pushType and may set launchInMainThread.
     * Example: detected type 32, getMeizu() has enable 0 and getXinge() has enable 1, so the value
     * becomes 0, pushType switches to 10, the xinge bean yields 1 and the result is true.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean isEnablePushSdk() {
        LZPushConfigModel lzPushConfigModel= null;
        boolean isEnable = true;
        if (configModel==null){
            //从持久化里面读取
            String json=AppPreferences.getString("PUSH_APPCONFIG_JSON_KEY");

            if (!StringUtils.isEmpty(json)){
                Gson gson = new Gson();
                lzPushConfigModel=gson.fromJson(json,LZPushConfigModel.class);
            }
        }else {
            lzPushConfigModel = configModel;
        }
        int isEnabledAndLaunchThread = 1;
        if (lzPushConfigModel != null) {
            LogUtils.debug("LZPushManager " + "isEnablePushSdk lzPushConfigModel %s", lzPushConfigModel.toString());
            pushType= BasePushProxy.getPushType();
            switch (pushType) {
                case 32:
                    //meizu
                    isEnabledAndLaunchThread = getIsEnabledAndLaunchThread(lzPushConfigModel.getMeizu());
                    break;
                case 30:
                    //xiaomi
                    isEnabledAndLaunchThread = getIsEnabledAndLaunchThread(lzPushConfigModel.getXiaomi());
                    break;
                case 31:
                    //huawei
                    isEnabledAndLaunchThread = getIsEnabledAndLaunchThread(lzPushConfigModel.getHuawei());
                    break;
                // Detected types other than 30, 31 and 32 count as 0 and take the fallback below.
                default:
                    isEnabledAndLaunchThread = 0;
                    break;
            }
            if (isEnabledAndLaunchThread == 0) {
                //如果不可用，就走信鸽的逻辑。这里是一个fallback的机制
                pushType = 10;
                isEnabledAndLaunchThread = getIsEnabledAndLaunchThread(lzPushConfigModel.getXinge());
            }
        } else {
            //没有配置时默认可用
            pushType = BasePushProxy.getPushType();
            isEnabledAndLaunchThread = 1;
        }
        LogUtils.debug("LZPushManager " + "isEnablePushSdk pushType = %s", pushType);
        // Equivalent to isEnabledAndLaunchThread == 1, since isEnable is always true here; a value
        // such as 2 gives false.
        return isEnabledAndLaunchThread == 1 ? isEnable : !isEnable;
    }

    /**
     * A null bean returns 1 and leaves launchInMainThread unchanged; otherwise launchInMainThread
     * is overwritten even when the bean turns out to be disabled.
     */
    private int getIsEnabledAndLaunchThread(LZPushConfigModel.BaseBean baseBean) {
        int isEnabled = 1;
        if (baseBean != null) {
            launchInMainThread = baseBean.getLaunchInMainThread() != 0;
            LogUtils.debug("LZPushManager " + "getIsEnabledAndLaunchThread BaseBean = %s launchInMainThread =%s", baseBean.getClass().getSimpleName(), launchInMainThread);
            isEnabled = baseBean.getEnable();
        }
        return isEnabled;
    }

    /**
     * Written by isEnablePushSdk and read by initPushSdkWithCurrentType, so isEnablePushSdk must
     * run first or the value is the int default 0.
     */
    public volatile int pushType;


    public void initPushSdkWithCurrentType(){
        initPushSdk(pushType);
    }


    /**
     * pushSdkReady is cleared and this object is registered for scene type 770 before any upload,
     * so end() sees the outcome. A saved token is sent at once. The callback uploads only when the
     * SDK's token or type differs from the saved ones: the same token and type send nothing, while
     * a new token is stored, given action 100 and uploaded. The proxy starts last, after the
     * callback is in place.
     */
    public void initPushSdk(final int pushType) {
        pushSdkReady = false;
        LizhiCore.getNetCore().addNetSceneEndListener(770, this);
        LogUtils.debug("LZPushManager " + "initPushSdk pushType = %s",pushType);

        final String savedToken = AppPreferences.getPushCurrentToken("");
        if (!StringUtils.isEmpty(savedToken)) {
            UpdatePushToken pushToken = PushSdkManager.getInstance().updatePushToken(AppContext.getContext(), 0, savedToken, pushType);
            pushTokenToServer(new UpdatePushTokenScene(pushToken));
        }
        PushSdkManager.getInstance().setTokenCallback(new PushUpdateTokenToServerInterface() {
            @Override
            public void updateTokenToServerCallBack(com.dorvinia.lizhifm.pushsdk.token.UpdatePushToken token) {
                if (token == null || token.getToken() == null) {
                    pushSdkReady = false;
                    return;
                }
                if (!token.getToken().equals(savedToken)||pushType != token.getPushType()) {
                    //token 变更之后，将token和pushType保存起来。
                    AppPreferences.setPushCurrentToken(token.getToken());
                    AppPreferences.setPushCurrentType(token.getPushType());
                    token.setAction(100);
                    UpdatePushTokenScene scene = new UpdatePushTokenScene(token);
                    pushTokenToServer(scene);
                }

            }
        });
        PushSdkManager.getInstance().startPushProxy(AppContext.getContext(), pushType);
    }

    public void initPushSdkWithDetectedType() {
        initPushSdk(BasePushProxy.getPushType());
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPushMessageNotificationClickedEvent(PushMessage event) {
        LogUtils.debug("LZPushManager" + "getPushMessageNotificationClickedEvent" + event.id);
    }

    /**
     * EventBus calls this on the main thread, ahead of lower-priority subscribers to PushRecord.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPushMessageReceiveEvent(PushRecord event) {
        LogUtils.debug("LZPushManager" + "getPushMessageReceiveEvent" + event.id);
        String extras="";
        if (!StringUtils.isNullOrEmpty(extras)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(extras);
                String groupId = "";
                String channel = "";
                if (jsonObject.has("groupId")) {
                    groupId = jsonObject.getString("groupId");
                }
                if (jsonObject.has("channel")) {
                    channel = jsonObject.getString("channel");
                }
                PushStatsReporter.reportPushReceived(AppContext.getContext(), groupId, channel, 1, 1);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }


    }
    /**
     * Does nothing while pushSdkReady is true. If the SDK already holds a token it is uploaded
     * again; otherwise registration restarts with the detected type, which also installs the token
     * callback again.
     */
    public void retryTokenRegistration() {
        if (!pushSdkReady) {
            com.dorvinia.lizhifm.pushsdk.token.UpdatePushToken tokenBean =
                    PushSdkManager.getInstance().getPushToken(AppContext.getContext());
            if (tokenBean == null || tokenBean.getToken() == null) {
                initPushSdkWithDetectedType();
            } else {
                UpdatePushTokenScene scene = new UpdatePushTokenScene(tokenBean);
                pushTokenToServer(scene);
            }
        }
    }
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene.getType() == 770) {
            if ((errType == 0 || errType == 4) && errCode == 0) {
                pushSdkReady=true;
                LogUtils.debug(logTag +"更新token成功" + "  errType:" + errType + " errCode:" + errCode);
            } else {
                pushSdkReady=false;
            }
        }
    }

}
