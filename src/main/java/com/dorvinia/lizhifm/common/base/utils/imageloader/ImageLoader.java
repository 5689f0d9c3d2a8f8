package com.dorvinia.lizhifm.common.base.utils.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;

/**
 * A chained form of LZImageLoader: load(url), the options, then into a view or a listener.
 * Example: ImageLoader.getInstance().load(url).circle().placeholder(res).into(imageView).
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * A listener whose two methods do nothing, for callers that override one or both.
     */
    public static class ImageLoadCallback implements ImageLoadingListener {
        @Override
        public void onException(String url, View view, Exception e) {
        }

        @Override
        public void onResourceReady(String url, View view, Bitmap resource) {
        }
    }

    /**
     * One load being set up. The loader always decodes to a bitmap and only cross-fades when
     * asked, so asBitmap() and dontAnimate() keep the defaults. centerCrop() is the image views'
     * own scale type, set on the view when the load starts.
     */
    public static class Request {
        private final String url;
        private final ImageLoaderOptions.Builder options = new ImageLoaderOptions.Builder();
        private boolean centerCrop = false;

        Request(String url) {
            this.url = url;
        }

        /**
         * The picture shown when the url is empty or the load fails.
         */
        public Request placeholder(int resId) {
            options.setErrorResId(resId);
            options.setFallbackResId(resId);
            return this;
        }

        public Request circle() {
            options.enableCircleCrop();
            return this;
        }

        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        public Request dontAnimate() {
            return this;
        }

        public Request asBitmap() {
            return this;
        }

        public void into(ImageView imageView) {
            if (imageView == null) {
                return;
            }
            if (centerCrop) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            LZImageLoader.getInstance().displayImage(url, imageView, options.build());
        }

        public void into(ImageLoadingListener listener) {
            LZImageLoader.getInstance().loadImage(url, options.build(), listener);
        }
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }
}
