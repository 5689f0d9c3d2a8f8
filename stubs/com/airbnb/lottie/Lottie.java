package com.airbnb.lottie;

import java.io.File;

/**
 * Stand-in for Lottie's com.airbnb.lottie.Lottie (lottie-android 3.x+, which needs androidx while
 * this app is on support libraries; 2.5.x has no cache directory setter). initialize(LottieConfig)
 * only records the network cache directory; no animation is fetched or cached here.
 */
public class Lottie {

    private static File networkCacheDir;

    private Lottie() {
    }

    public static void initialize(LottieConfig lottieConfig) {
        networkCacheDir = lottieConfig.networkCacheDir;
    }
}
