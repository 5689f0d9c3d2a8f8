/*
 * Describes how one image request should be loaded and shown. It covers animation and cross-fade,
 * placeholder, error and fallback resources, disk and memory cache use, target size, bitmap decode
 * format, and shape transforms such as circle crop, rounded corners and blur. Instances are made
 * only through Builder, since the constructor is private, and expose getters only, so an options
 * object does not change once built. Several Builder calls switch cross-fade on as a side effect,
 * so the final crossFadeEnabled depends on every call made, not only on enableCrossFade.
 */
package com.dorvinia.lizhifm.library;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;

public class ImageLoaderOptions {

    public enum DiskCacheStrategy {
        All,
        NONE,
        SOURCE,
        RESULT,
        DEFAULT
    }

    public enum DecodeFormat {
        ARGB_8888,
        RGB_565
    }

    /**
     * The true default here never survives: the only constructor copies Builder's value, which
     * starts false.
     */
    private boolean crossFadeEnabled = true;
    private boolean noAnimation = false;
    /**
     * -1 is the value left when no resource id is given; the same holds for errorResId and
     * fallbackResId.
     */
    private int loadingResId = -1;
    private Animation animation = null;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
    private boolean skipMemoryCache = false;
    private int errorResId = -1;
    private Drawable errorDrawable = null;

    /**
     * null unless Builder.setTargetSize was called.
     */
    private ImageLoaderOptions.Size2 targetSize = null;

    private int fallbackResId = -1;
    private Drawable fallbackDrawable = null;

    private boolean preload = false;

    /**
     * RGB_565 is the default in both this class and Builder.
     */
    private DecodeFormat decodeFormat = DecodeFormat.RGB_565;

    private boolean circleCrop = false;
    private boolean centerCrop = false;
    private boolean noCircleCrop = false;
    private boolean roundedCorners = false;
    private boolean blurred = false;
    private int cornerRadius = -1;
    private RoundedCornersTransformation.CornerType corenrType = RoundedCornersTransformation.CornerType.ALL;

    /**
     * Setters store values, return this for chaining and may adjust related flags; build copies
     * every field into a new options object, so the builder can keep being changed afterwards.
     */
    public static final class Builder {

        public Builder() {
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }

        private boolean crossFadeEnabled = false;
        private boolean noAnimation = false;
        private int loadingResId = -1;
        private Animation animation = null;
        private DiskCacheStrategy diskCacheStrategy = ImageLoaderOptions.DiskCacheStrategy.DEFAULT;
        private boolean skipMemoryCache = false;
        private int errorResId = -1;
        private Drawable errorDrawable = null;
        private ImageLoaderOptions.Size2 targetSize = null;
        private int fallbackResId = -1;
        private Drawable fallbackDrawable = null;
        private boolean preload = false;
        private DecodeFormat decodeFormat = DecodeFormat.RGB_565;
        private boolean circleCrop = false;
        private boolean centerCrop = false;
        private boolean noCircleCrop = false;
        private boolean roundedCorners = false;
        private boolean blurred = false;
        private int cornerRadius = -1;
        private RoundedCornersTransformation.CornerType corenrType = RoundedCornersTransformation.CornerType.ALL;

        /**
         * Also clears noAnimation, so cross-fade and no-animation are never both on after this
         * call.
         */
        public Builder enableCrossFade() {
            crossFadeEnabled = true;
            if (noAnimation) {
                noAnimation = false;
            }
            return this;
        }

        public Builder enableSkipMemoryCache() {
            skipMemoryCache = true;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * Stores a new Size2 with the numbers exactly as given; the values are not checked.
         */
        public Builder setTargetSize(int width, int height) {
            this.targetSize = new ImageLoaderOptions.Size2(width, height);
            return this;
        }

        public Builder setFallbackResId(int fallbackResId) {
            this.fallbackResId = fallbackResId;
            return this;
        }

        /**
         * Besides the format, this switches cross-fade on.
         */
        public Builder setDecodeFormat(DecodeFormat format) {
            this.decodeFormat = format;
            crossFadeEnabled = true;
            return this;
        }

        /**
         * circleCrop and noCircleCrop exclude each other; whichever of the two enable calls ran
         * last wins.
         */
        public Builder enableCircleCrop() {
            this.circleCrop = true;
            this.noCircleCrop = false;
            return this;
        }

        public Builder enableNoCircleCrop() {
            this.noCircleCrop = true;
            this.circleCrop = false;
            return this;
        }

        /**
         * Turns on rounded corners and cross-fade and sets both radius and corner type. For
         * example, setRoundedCorners(t, 8) followed by setCornerRadius(12) leaves type t with
         * radius 12.
         */
        public Builder setRoundedCorners(RoundedCornersTransformation.CornerType cornerType, int cornerRadius) {
            this.crossFadeEnabled = true;
            this.roundedCorners = true;
            this.cornerRadius = cornerRadius;
            this.corenrType = cornerType;
            return this;
        }

        /**
         * Keeps the current corner type, which is ALL unless setRoundedCorners chose another.
         */
        public Builder setCornerRadius(int radius) {
            this.crossFadeEnabled = true;
            this.roundedCorners = true;
            this.cornerRadius = radius;
            return this;
        }

        /**
         * centerCrop is independent of the circle and corner flags; any combination can be set.
         */
        public Builder centerCrop() {
            centerCrop = true;
            return this;
        }

        /**
         * Moves the strategy from DEFAULT to All.
         */
        public Builder diskCache() {
            diskCacheStrategy = DiskCacheStrategy.All;
            return this;
        }

        /**
         * Stored as loadingResId and read back through getLoadingResId.
         */
        public Builder placeholder(int resId) {
            loadingResId = resId;
            return this;
        }

        /**
         * Also switches cross-fade on.
         */
        public Builder enableBlur() {
            this.crossFadeEnabled = true;
            this.blurred = true;
            return this;
        }
    }

    /**
     * Immutable width and height pair kept exactly as the caller passed them.
     */
    public static final class Size2 {
        private int width = 0;
        private int height = 0;

        public Size2(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * Copies every Builder field one to one.
     */
    private ImageLoaderOptions(final ImageLoaderOptions.Builder builder) {
        this.crossFadeEnabled = builder.crossFadeEnabled;
        this.noAnimation = builder.noAnimation;
        this.loadingResId = builder.loadingResId;
        this.animation = builder.animation;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.centerCrop = builder.centerCrop;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.errorResId = builder.errorResId;
        this.errorDrawable = builder.errorDrawable;
        this.targetSize = builder.targetSize;
        this.fallbackResId = builder.fallbackResId;
        this.fallbackDrawable = builder.fallbackDrawable;
        this.preload = builder.preload;
        this.decodeFormat = builder.decodeFormat;
        this.circleCrop = builder.circleCrop;
        this.noCircleCrop = builder.noCircleCrop;
        this.roundedCorners = builder.roundedCorners;
        this.blurred = builder.blurred;
        this.cornerRadius = builder.cornerRadius;
        this.corenrType = builder.corenrType;
    }

    public boolean isCrossFadeEnabled() {
        return crossFadeEnabled;
    }

    public boolean isNoAnimation() {
        return noAnimation;
    }

    public int getLoadingResId() {
        return loadingResId;
    }

    public Animation getAnimation() {
        return animation;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public Size2 getTargetSize() {
        return targetSize;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public Drawable getFallbackDrawable() {
        return fallbackDrawable;
    }

    public boolean isPreload() {
        return preload;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isNoCircleCrop() {
        return noCircleCrop;
    }

    public boolean isRoundedCorners() {
        return roundedCorners;
    }

    public boolean isBlurred() {
        return blurred;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Returns the value stored as corenrType.
     */
    public RoundedCornersTransformation.CornerType getCornerType() {
        return corenrType;
    }
}
