/*
 * Puts ImageLoaderStrategy on top of Glide 3. Every url load goes through request(), which turns
 * ImageLoaderOptions into a bitmap request that then goes into an ImageView, a SimpleTarget or a
 * NotificationTarget. init must run first for loadImage, the notification image, cache clearing,
 * pause and resume and cache file lookups; before it they do nothing or return null. Display calls
 * fall back to the view's application context instead. The blocking cache file lookup has a
 * variant that runs it on a new thread and reports through mainHandler.
 */
package com.dorvinia.lizhifm.library;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.library.glide.transformation.BlurTransformation;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads images with Glide, as bitmaps, applying the options: placeholder, error and fallback
 * images, caches, target size, decode format, crop (center crop or fit), rounded corners, blur.
 */
public class GlideImageLoaderStrategy implements ImageLoaderStrategy {

    /**
     * A cap of 250 MiB, that is 262,144,000 bytes, which still fits in an int.
     */
    private static final int DISK_CACHE_SIZE = 250 * 1024 * 1024;
    private static final String DISK_CACHE_DIR = "image_cache";

    private Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context) {
        // The application context ties requests to the app's lifecycle rather than to the caller's
        // activity.
        appContext = context.getApplicationContext();
    }

    /**
     * The disk cache goes under cacheDir; it can be placed only before Glide is first used, and
     * without a folder Glide keeps its own.
     */
    @Override
    public void init(Context context, String cacheDir) {
        init(context);
        // Glide.setup throws once Glide exists, so the isSetup check makes a later call keep the
        // first cache.
        if (cacheDir != null && !Glide.isSetup()) {
            Glide.setup(new GlideBuilder(appContext)
                    .setDiskCache(new DiskLruCacheFactory(cacheDir, DISK_CACHE_DIR, DISK_CACHE_SIZE)));
        }
    }

    /**
     * Before init, display calls still work by taking the application context of the view.
     */
    private Context context(View view) {
        if (appContext != null) {
            return appContext;
        }
        return view.getContext().getApplicationContext();
    }

    private BitmapRequestBuilder<String, Bitmap> request(Context context, String url, ImageLoaderOptions options) {
        // asBitmap decodes every source, animated ones included, as a single still bitmap.
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(url).asBitmap();
        if (options == null) {
            return builder;
        }
        // Ids of 0 or less count as unset. An error id is preferred over an error drawable, and
        // the fallback works the same way.
        if (options.getLoadingResId() > 0) {
            builder = builder.placeholder(options.getLoadingResId());
        }
        if (options.getErrorResId() > 0) {
            builder = builder.error(options.getErrorResId());
        } else if (options.getErrorDrawable() != null) {
            builder = builder.error(options.getErrorDrawable());
        }
        // Glide shows the fallback when the url is null, and the error image when the load fails.
        if (options.getFallbackResId() > 0) {
            builder = builder.fallback(options.getFallbackResId());
        } else if (options.getFallbackDrawable() != null) {
            builder = builder.fallback(options.getFallbackDrawable());
        }
        // skipMemoryCache is always set, so false turns the memory cache back on explicitly.
        builder = builder.skipMemoryCache(options.isSkipMemoryCache());
        // getDiskCacheStrategy must not return null, since a switch on a null enum throws
        // NullPointerException. The default branch leaves Glide's own strategy.
        switch (options.getDiskCacheStrategy()) {
            case All:
                builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case NONE:
                builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case SOURCE:
                builder = builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                break;
            case RESULT:
                builder = builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                break;
            default:
                break;
        }
        if (options.getTargetSize() != null) {
            // override fixes the decode size. For example, a 200x200 target decodes a 1000x1000
            // source down to 200x200 before any transformation.
            builder = builder.override(options.getTargetSize().getWidth(), options.getTargetSize().getHeight());
        }
        // Any format other than ARGB_8888, null included, gives PREFER_RGB_565, which uses 2 bytes
        // per pixel instead of 4 and has no alpha.
        builder = builder.format(options.getDecodeFormat() == ImageLoaderOptions.DecodeFormat.ARGB_8888
                ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565);
        if (options.isNoAnimation()) {
            builder = builder.dontAnimate();
        }
        // Transformations run in list order: crop or fit first, then blur, then rounded corners on
        // the result. When isCircleCrop and isNoCircleCrop are both set, CenterCrop wins.
        List<BitmapTransformation> transformations = new ArrayList<>();
        if (options.isCircleCrop()) {
            transformations.add(new CenterCrop(context));
        } else if (options.isNoCircleCrop()) {
            transformations.add(new FitCenter(context));
        }
        if (options.isBlurred()) {
            transformations.add(new BlurTransformation(context));
        }
        // A radius of 0 or less adds no corner transformation, even with isRoundedCorners set.
        if (options.isRoundedCorners() && options.getCornerRadius() > 0) {
            transformations.add(new RoundedCornersTransformation(context, options.getCornerRadius(), options.getCornerType()));
        }
        // Without an explicit transform, Glide into(ImageView) picks center crop or fit center
        // from the view's scale type. So transform is set only when something was chosen.
        if (!transformations.isEmpty()) {
            builder = builder.transform(transformations.toArray(new BitmapTransformation[transformations.size()]));
        }
        return builder;
    }

    /**
     * A null listener becomes a null RequestListener, which Glide treats as none. Returning false
     * lets Glide go on to show the bitmap or the error image itself.
     */
    private RequestListener<String, Bitmap> wrap(final ImageLoadingListener listener, final View view) {
        if (listener == null) {
            return null;
        }
        return new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                listener.onException(model, view, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                           boolean isFirstResource) {
                listener.onResourceReady(model, view, resource);
                return false;
            }
        };
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, (ImageLoaderOptions) null, null);
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoaderOptions options) {
        displayImage(url, imageView, options, null);
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, null, listener);
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener) {
        // With no view nothing is loaded, and the listener is never told.
        if (imageView == null) {
            return;
        }
        request(context(imageView), url, options).listener(wrap(listener, imageView)).into(imageView);
    }

    @Override
    public void displayImage(int resId, ImageView imageView) {
        displayImage(resId, imageView, null);
    }

    @Override
    public void displayImage(int resId, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null) {
            Glide.with(context(imageView)).load(resId).into(imageView);
        }
    }

    @Override
    public void loadImage(String url, ImageLoadingListener listener) {
        loadImage(url, null, null, listener);
    }

    @Override
    public void loadImage(String url, ImageLoaderOptions options, ImageLoadingListener listener) {
        loadImage(url, null, options, listener);
    }

    @Override
    public void loadImage(String url, ImageLoaderOptions.Size2 targetSize, ImageLoadingListener listener) {
        loadImage(url, targetSize, null, listener);
    }

    /**
     * Loads without a view; the listener gets the bitmap (at targetSize when given).
     */
    @Override
    public void loadImage(final String url, ImageLoaderOptions.Size2 targetSize, ImageLoaderOptions options,
                          final ImageLoadingListener listener) {
        // Before init the call only logs, and the listener never hears back.
        if (appContext == null) {
            LogUtils.warn("GlideImageLoaderStrategy loadImage before init: %s", url);
            return;
        }
        // Without a size, SIZE_ORIGINAL keeps the source dimensions; a 1080x1920 image stays
        // 1080x1920 unless options override it.
        int width = targetSize == null ? Target.SIZE_ORIGINAL : targetSize.getWidth();
        int height = targetSize == null ? Target.SIZE_ORIGINAL : targetSize.getHeight();
        request(appContext, url, options).into(new SimpleTarget<Bitmap>(width, height) {
            // Glide calls both methods on the main thread, and the listener gets a null view.
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listener != null) {
                    listener.onResourceReady(url, null, resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                if (listener != null) {
                    listener.onException(url, null, e);
                }
            }
        });
    }

    @Override
    public void displayNotificationImage(String imageUrl, RemoteViews remoteViews, int viewId, Notification notifyObj, int notifyId) {
        // Before init the notification is left unchanged.
        if (appContext == null) {
            return;
        }
        // NotificationTarget sets the bitmap on viewId in remoteViews and posts notifyObj again
        // under notifyId.
        request(appContext, imageUrl, null).into(new NotificationTarget(appContext, remoteViews, viewId, notifyObj, notifyId));
    }

    @Override
    public void clearMemory() {
        // Glide requires clearMemory on the main thread.
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }

    /**
     * Removes the files of the disk cache; Glide does it off the main thread.
     */
    @Override
    public void clearDiskCache() {
        if (appContext == null) {
            return;
        }
        // Glide throws if clearDiskCache runs on the main thread, so each call starts its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }, "image-cache-clear").start();
    }

    @Override
    public void pauseRequests() {
        // Pausing and resuming act on the RequestManager of the application context, which
        // init-based loads use.
        if (appContext != null) {
            Glide.with(appContext).pauseRequests();
        }
    }

    @Override
    public void resumeRequests() {
        if (appContext != null) {
            Glide.with(appContext).resumeRequests();
        }
    }

    @Override
    public void clearTask(View imageView) {
        // Glide.clear cancels the view's pending load and releases the bitmap it held.
        if (imageView != null) {
            Glide.clear(imageView);
        }
    }

    /**
     * These variants pass the uri and their arguments straight to displayImage, unchanged.
     */
    @Override
    public void displayImageWithoutChangeUrl(String imageUri, ImageView imageView) {
        displayImage(imageUri, imageView, (ImageLoaderOptions) null, null);
    }

    @Override
    public void displayImageWithoutChangeUrl(String imageUri, ImageView imageView, ImageLoaderOptions options) {
        displayImage(imageUri, imageView, options, null);
    }

    @Override
    public void displayImageWithoutChangeUrl(String imageUri, ImageView imageView, ImageLoadingListener listener) {
        displayImage(imageUri, imageView, (ImageLoaderOptions) null, listener);
    }

    @Override
    public void displayImageWithoutChangeUrl(String imageUri, ImageView imageView, ImageLoaderOptions options,
                                             ImageLoadingListener listener) {
        displayImage(imageUri, imageView, options, listener);
    }

    /**
     * The cached original of the url, fetched into the cache when missing; it blocks, so it must
     * not run on the main thread. Null when it cannot be had.
     */
    @Nullable
    @Override
    public File getDiskCacheFile(String cacheKey) {
        if (appContext == null || cacheKey == null) {
            return null;
        }
        try {
            // downloadOnly(...).get() waits until the source file is in the disk cache. A failed
            // load or an interrupted wait throws, which the catch turns into null.
            return Glide.with(appContext).load(cacheKey).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            LogUtils.warn("GlideImageLoaderStrategy no cache file for %s: %s", cacheKey, e.getMessage());
            return null;
        }
    }

    /**
     * The same on a worker thread; the listener is told on the main thread.
     */
    @Override
    public void getDiskCacheFile(final String cacheKey, final LZImageLoader.RequestDiskCacheListener listener) {
        // Each call starts a new thread, and the file handed on may be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = getDiskCacheFile(cacheKey);
                // The result is posted to the main looper, so the listener runs on the main
                // thread. A null listener is skipped there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResult(file);
                        }
                    }
                });
            }
        }, "image-cache-file").start();
    }
}
