package com.dorvinia.lizhifm.common.base.models.config;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;

/**
 * The image option sets the screens share. Most are built by the image loader start-up task;
 * the avatar and identity-icon sets and the default cover are fixed here.
 */
public class ImageOptionsConfig {

    public static ImageLoaderOptions userCoverBlurOptions;
    public static ImageLoaderOptions userCoverOptions;
    public static ImageLoaderOptions radioCornerCoverOptions;
    public static ImageLoaderOptions radioCornerCoverNoCropOptions;
    public static ImageLoaderOptions radioCoverOptions;
    public static ImageLoaderOptions extraRadioCornerCoverOptions;
    public static ImageLoaderOptions playerCircleOptions;
    public static ImageLoaderOptions barragePreviewOptions;
    public static ImageLoaderOptions defaultOptions;

    /**
     * A user's portrait, cropped to fill, with the default portrait when there is none.
     */
    public static ImageLoaderOptions avatarOptions = new ImageLoaderOptions.Builder()
            .enableCircleCrop()
            .setErrorResId(R.drawable.default_user_cover)
            .setFallbackResId(R.drawable.default_user_cover)
            .build();

    /**
     * An identity badge, shown as it is.
     */
    public static ImageLoaderOptions identityIconOptions = new ImageLoaderOptions.Builder()
            .enableNoCircleCrop()
            .build();

    public static class Defaults {

        /**
         * A cover, with the default cover shape when the image is missing or fails.
         */
        public static final ImageLoaderOptions DEFAULT_COVER = new ImageLoaderOptions.Builder()
                .enableCircleCrop()
                .setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
                .setFallbackResId(R.drawable.ic_default_radio_corner_cover_shape)
                .build();
    }
}
