package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.storage.AppStorage;

import java.io.File;

/**
 * Splash ad files: AdPreloadManager downloads the ads' images and videos into the ad cache
 * folder.
 */
public class SplashAdUtils {

    /**
     * True when at least one downloaded ad file is in the ad cache folder.
     */
    public static boolean hasAvailableAd() {
        File[] files = new File(AppStorage.getInstance().getAdCacheDir()).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }
}
