/*
 * Holds process-wide image loading settings: sampling quality, thumbnail, medium, maximum and
 * large sizes, a disk cache switch, a placeholder resource and an optional ValidCdnHostListener.
 * getInstance lazily creates one shared instance with the field defaults, while Builder produces
 * separate instances. The package-private updateFrom copies a built config's values into an
 * existing one, so a holder of the shared instance can apply new settings without replacing it.
 * Values are read through getters only; the public surface has no setters.
 */
package com.dorvinia.lizhifm.library;

import java.net.URL;

public class ImageLoaderConfig {

    /**
     * These defaults match Builder's, so a Builder with no setters called yields the same values
     * that getInstance starts with.
     */
    private int sampleQuality = 40;
    private int thumbWidth = 160;

    private int maxWidth = 640;
    private int maxHeight = 640;

    private int mediumWidth = 640;

    private int largeWidth = 960;
    private int largeHeight = 960;

    private boolean diskCacheEnabled = true;

    private int placeholderResId = 0;

    /**
     * null by default; updateFrom never puts null back once a listener is set.
     */
    private ValidCdnHostListener cdnHostListener = null;

    private ImageLoaderConfig() {
    }

    /**
     * volatile so that a thread seeing a non-null reference also sees the fully constructed object
     * under double-checked locking.
     */
    private static volatile ImageLoaderConfig instance;

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static ImageLoaderConfig getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderConfig.class) {
                if (instance == null) {
                    instance = new ImageLoaderConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Copies every Builder field that has a counterpart here; the builder can be changed
     * afterwards without affecting this object.
     */
    private ImageLoaderConfig(final Builder builder) {
        this.sampleQuality = builder.sampleQuality;
        this.thumbWidth = builder.thumbWidth;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.mediumWidth = builder.mediumWidth;
        this.largeWidth = builder.largeWidth;
        this.largeHeight = builder.largeHeight;
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.placeholderResId = builder.placeholderResId;
        this.cdnHostListener = builder.cdnHostListener;
    }

    /**
     * Brings this object in line with config field by field. The inequality checks do not change
     * the outcome, since each field ends equal to config's. The exception is cdnHostListener,
     * which is replaced only when config has one, so a config built without a listener keeps the
     * current listener. config must not be null.
     */
    void updateFrom(ImageLoaderConfig config) {
        if (sampleQuality != config.getSampleQuality()) {
            sampleQuality = config.getSampleQuality();
        }
        if (thumbWidth != config.getThumbWidth()) {
            thumbWidth = config.getThumbWidth();
        }
        if (maxWidth != config.getMaxWidth()) {
            maxWidth = config.getMaxWidth();
        }
        if (maxHeight != config.getMaxHeight()) {
            maxHeight = config.getMaxHeight();
        }
        if (mediumWidth != config.getMediumWidth()) {
            mediumWidth = config.getMediumWidth();
        }
        if (largeWidth != config.getLargeWidth()) {
            largeWidth = config.getLargeWidth();
        }
        if (largeHeight != config.getLargeHeight()) {
            largeHeight = config.getLargeHeight();
        }
        if (diskCacheEnabled != config.isDiskCacheEnabled()) {
            diskCacheEnabled = config.isDiskCacheEnabled();
        }
        if (placeholderResId != config.getPlaceholderResId()) {
            placeholderResId = config.getPlaceholderResId();
        }
        if (config.cdnHostListener != null) {
            cdnHostListener = config.cdnHostListener;
        }
    }

    public int getSampleQuality() {
        return sampleQuality;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMediumWidth() {
        return mediumWidth;
    }

    public int getLargeWidth() {
        return largeWidth;
    }

    public int getLargeHeight() {
        return largeHeight;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public ValidCdnHostListener getCdnHostListener() {
        return cdnHostListener;
    }

    /**
     * Maps one URL to another; this config only stores the listener and never calls it.
     */
    public interface ValidCdnHostListener {
        URL useValidCdnHost(URL url);
    }

    /**
     * Mutable, chainable builder: each setter stores its value and returns this, and build copies
     * the stored values into a new config.
     */
    public static final class Builder {

        private int sampleQuality = 40;
        private int thumbWidth = 160;

        private int maxWidth = 640;
        private int maxHeight = 640;

        private int mediumWidth = 640;

        private int largeWidth = 960;
        private int largeHeight = 960;

        private boolean diskCacheEnabled = true;

        private int placeholderResId = 0;

        private ValidCdnHostListener cdnHostListener = null;

        // Network and cache settings LizhiCore hands over; Glide keeps its own defaults for them.
        private boolean showLog;
        private int diskCacheSize;
        private int memoryCacheSize;
        private String mirrorHost;
        private int readTimeout;
        private int connectTimeout;
        private int writeTimeout;
        private int retryCount;

        /**
         * Each call returns a new config, so one builder can produce several configs with the
         * values set so far.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }

        public Builder setSampleQuality(int sampleQuality) {
            this.sampleQuality = sampleQuality;
            return this;
        }

        public Builder setThumbWidth(int thumbWidth) {
            this.thumbWidth = thumbWidth;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setMediumWidth(int mediumWidth) {
            this.mediumWidth = mediumWidth;
            return this;
        }

        public Builder setLargeWidth(int largeWidth) {
            this.largeWidth = largeWidth;
            return this;
        }

        public Builder setLargeHeight(int largeHeight) {
            this.largeHeight = largeHeight;
            return this;
        }

        public Builder setDiskCacheEnabled(boolean enabled) {
            this.diskCacheEnabled = enabled;
            return this;
        }

        /**
         * A null listener is stored as given; a config built from it leaves the target's listener
         * untouched when passed to updateFrom.
         */
        public Builder setCdnHostListener(ValidCdnHostListener cdnHostListener) {
            this.cdnHostListener = cdnHostListener;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setDiskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder setMemoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        public Builder setMirrorHost(String mirrorHost) {
            this.mirrorHost = mirrorHost;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
    }
}
