package com.dorvinia.lizhifm.share.platform;

/**
 * The Yixin platform; its SDK is not part of this build.
 */
public class YixinSharePlatform extends AbsentClientPlatform {

    public YixinSharePlatform(PlatformConfig config) {
        super(config, "Yixin");
    }
}
