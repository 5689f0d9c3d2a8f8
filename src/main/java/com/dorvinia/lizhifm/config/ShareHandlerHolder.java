package com.dorvinia.lizhifm.config;

import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * The Weibo share handler of the most recently created activity, which receives share results,
 * and the name of the asset that lists the share platforms.
 */
public class ShareHandlerHolder {

    public static final String PLATFORM_CONFIG_ASSET = "share_platforms.xml";

    private static WbShareHandler shareHandler;

    public static synchronized WbShareHandler getShareHandler() {
        return shareHandler;
    }

    public static synchronized void setHandler(WbShareHandler handler) {
        shareHandler = handler;
    }
}
