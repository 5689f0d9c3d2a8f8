package com.airbnb.lottie;

import java.io.File;

/**
 * Stand-in for Lottie's com.airbnb.lottie.LottieConfig (lottie-android 3.x+, which needs androidx
 * while this app is on support libraries). Keeps only the network cache directory that the app sets.
 */
public class LottieConfig {

    final File networkCacheDir;

    private LottieConfig(File networkCacheDir) {
        this.networkCacheDir = networkCacheDir;
    }

    public static final class Builder {

        private File networkCacheDir;

        public Builder setNetworkCacheDir(File file) {
            this.networkCacheDir = file;
            return this;
        }

        public LottieConfig build() {
            return new LottieConfig(networkCacheDir);
        }
    }
}
