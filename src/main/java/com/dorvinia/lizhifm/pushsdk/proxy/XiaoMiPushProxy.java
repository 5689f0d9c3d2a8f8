/*
 * Starts Xiaomi push registration through MiPushClient and, in debug mode, routes the Xiaomi SDK's
 * logging into LogUtils: tags as errors, messages with a throwable as warnings, plain messages as
 * verbose. Unlike the other proxies, it creates its singleton lazily, with double-checked locking
 * in getInstance. Any Exception thrown during registration or logger setup is caught and logged,
 * so init does not pass it on.
 */
package com.dorvinia.lizhifm.pushsdk.proxy;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class XiaoMiPushProxy extends BasePushProxy {
    private long lastConnectTime = -1;
    public static XiaoMiPushProxy instance;

    private XiaoMiPushProxy() {
    }

    public void init(Context context) {
        LogUtils.debug("XiaoMiPushProxy init");
        try {
            XiaoMiPushProxy.getInstance();
            MiPushClient.registerPush(context, "", "");
            // The logger hook is only installed if PushSdkManager.debugMode is already true when
            // init runs.
            if (PushSdkManager.debugMode) {
                Logger.setLogger(context, new LoggerInterface() {

                    @Override
                    public void setTag(String tag) {
                        LogUtils.error("XiaoMiPushProxysetTag ==" + tag);
                    }

                    @Override
                    public void log(String content, Throwable t) {
                        LogUtils.warn(t, "XiaoMiPushProxy" + content);
                    }

                    @Override
                    public void log(String content) {
                        LogUtils.verbose("XiaoMiPushProxy" + content);
                    }

                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static XiaoMiPushProxy getInstance() {
        if (instance == null) {
            synchronized (XiaoMiPushProxy.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new XiaoMiPushProxy();
                }
            }
        }
        return instance;
    }
}
