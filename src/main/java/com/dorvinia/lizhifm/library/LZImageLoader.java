package com.dorvinia.lizhifm.library;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's image loader. displayImage and loadImage first let the configured CDN listener move
 * an http(s) url to a working CDN host; the "WithoutChangeUrl" forms load the url as given. The
 * work is done by a strategy (Glide).
 */
public class LZImageLoader {

    /**
     * Told where an image's cached file is, or null when it is not cached.
     */
    public interface RequestDiskCacheListener {
        void onResult(@Nullable File file);
    }

    private static final LZImageLoader INSTANCE = new LZImageLoader();

    private final ImageLoaderStrategy strategy = new GlideImageLoaderStrategy();

    private LZImageLoader() {
    }

    public static LZImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the app's settings (sizes, CDN listener) into the shared configuration.
     */
    public void init(ImageLoaderConfig config) {
        if (config != null) {
            ImageLoaderConfig.getInstance().updateFrom(config);
        }
    }

    /**
     * cacheDir is the folder the image cache lives under.
     */
    public void init(Context context, String cacheDir) {
        strategy.init(context, cacheDir);
    }

    /**
     * An http(s) url whose host the CDN listener replaces; any other text is returned unchanged.
     */
    String changeUrl(String url) {
        ImageLoaderConfig.ValidCdnHostListener listener = ImageLoaderConfig.getInstance().getCdnHostListener();
        if (listener == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        try {
            URL changed = listener.useValidCdnHost(new URL(url));
            return changed == null ? url : changed.toString();
        } catch (MalformedURLException e) {
            LogUtils.warn("LZImageLoader bad url %s", url);
            return url;
        }
    }

    public void displayImage(String url, ImageView imageView) {
        strategy.displayImage(changeUrl(url), imageView);
    }

    public void displayImage(String url, ImageView imageView, ImageLoaderOptions options) {
        strategy.displayImage(changeUrl(url), imageView, options);
    }

    public void loadImage(String url, ImageLoaderOptions options, ImageLoadingListener listener) {
        strategy.loadImage(changeUrl(url), options, listener);
    }

    public void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options) {
        strategy.displayImageWithoutChangeUrl(url, imageView, options);
    }

    public void clearTask(View view) {
        strategy.clearTask(view);
    }

}
