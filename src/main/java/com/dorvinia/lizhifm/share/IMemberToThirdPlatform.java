package com.dorvinia.lizhifm.share;

import com.dorvinia.lizhifm.share.platform.BasePlatform;

/**
 * Turns one enabled platform entry of the config into its platform object, or null when the app
 * has no platform for it.
 */
public interface IMemberToThirdPlatform {

    ThirdPlatform newPlatform(BasePlatform.PlatformConfig config);
}
