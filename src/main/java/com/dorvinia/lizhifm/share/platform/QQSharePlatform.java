package com.dorvinia.lizhifm.share.platform;

/**
 * The QQ platform; its SDK is not part of this build.
 */
public class QQSharePlatform extends AbsentClientPlatform {

    public QQSharePlatform(PlatformConfig config) {
        super(config, "QQ");
    }
}
