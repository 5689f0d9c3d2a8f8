/*
 * Gives modules a fluent image-load request. with() returns a fresh Builder; load, centerCrop and
 * roundCorner record settings; into applies the scale type to the view and hands the url and
 * options to LZImageLoader. Nothing loads until into is called.
 */
package com.dorvinia.lizhifm.applike;

import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderService;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;

/**
 * Image loads of module views, through the app's LZImageLoader.
 */
public class LiveImageLoaderServiceImpl implements ILiveImageLoaderService {

    @Override
    public ILiveImageLoaderBuilderService with() {
        // Each call makes a new builder, so the settings of one request never carry into another.
        return new Builder();
    }

    private static class Builder implements ILiveImageLoaderBuilderService {
        private String url;
        private boolean centerCrop;
        /**
         * The defaults are no crop and radius 0, which adds no corner rounding.
         */
        private int radius;

        @Override
        public ILiveImageLoaderBuilderService load(String url) {
            this.url = url;
            return this;
        }

        @Override
        public ILiveImageLoaderBuilderService centerCrop() {
            centerCrop = true;
            return this;
        }

        @Override
        public ILiveImageLoaderBuilderService roundCorner(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public void into(ImageView imageView) {
            if (centerCrop) {
                // The scale type is only set when a crop was asked for; otherwise the view keeps
                // the scale type it already has.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoaderOptions.Builder options = new ImageLoaderOptions.Builder();
            // A zero or negative radius leaves the options without a corner radius.
            if (radius > 0) {
                options.setCornerRadius(radius);
            }
            LZImageLoader.getInstance().displayImage(url, imageView, options.build());
        }
    }
}
