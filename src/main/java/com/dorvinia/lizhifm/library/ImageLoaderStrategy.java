/*
 * Defines the operations an image-loading backend provides. They cover initialization with an
 * optional cache subdirectory name and showing images from a URL or a resource id in an ImageView.
 * They also cover loading without a view through a listener, filling a notification's RemoteViews,
 * and controlling the memory cache, the disk cache and pending requests. Overloads add
 * ImageLoaderOptions, a target size or an ImageLoadingListener.
 */
package com.dorvinia.lizhifm.library;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;

import java.io.File;

public interface ImageLoaderStrategy {

    void init(Context context);

    void init(Context context, String cacheSubDirName);

    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, ImageLoaderOptions options);

    void displayImage(String url, ImageView imageView, ImageLoadingListener listener);

    void displayImage(String url, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener);

    void displayImage(int resId, ImageView imageView);

    void displayImage(int resId, ImageView imageView, ImageLoaderOptions options);

    void loadImage(String url, ImageLoadingListener listener);

    void loadImage(String url, ImageLoaderOptions options, ImageLoadingListener listener);

    void loadImage(String url, ImageLoaderOptions.Size2 targetSize, ImageLoadingListener listener);

    void loadImage(String url, ImageLoaderOptions.Size2 targetSize, ImageLoaderOptions options, ImageLoadingListener listener);

    void displayNotificationImage(String imageUrl, RemoteViews remoteViews, int viewId, Notification notifyObj, int notifyId);

    void clearMemory();

    void clearDiskCache();

    void pauseRequests();

    void resumeRequests();

    void clearTask(View imageView);

    /**
     * The WithoutChangeUrl variants take the same parameter lists as the URL overloads of
     * displayImage.
     */
    void displayImageWithoutChangeUrl(String imageUri, ImageView imageView);
    void displayImageWithoutChangeUrl(String imageUri, ImageView imageView, ImageLoaderOptions options);
    void displayImageWithoutChangeUrl(String imageUri, ImageView imageView, ImageLoadingListener listener);
    void displayImageWithoutChangeUrl(String imageUri, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener);

    @Nullable
    File getDiskCacheFile(String cacheKey);

    void getDiskCacheFile(String cacheKey, LZImageLoader.RequestDiskCacheListener listener);
}
