package com.dorvinia.lizhifm.pushsdk.proxy;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The default push channel (type 10), used when no vendor channel fits or one failed. Its SDK is
 * not part of this build, so starting it registers nothing and no token comes; it posts no
 * failure either, since a failure would start this same channel again.
 */
public class XinGePushProxy extends BasePushProxy {

    private static final XinGePushProxy instance = new XinGePushProxy();

    private XinGePushProxy() {
    }

    public static XinGePushProxy getInstance() {
        return instance;
    }

    public void init(Context context) {
        LogUtils.debug("XinGePushProxy init: no default push channel in this build, no token");
    }
}
