package com.dorvinia.lizhifm.app.startup.task;

import android.net.http.HttpResponseCache;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.common.base.utils.DensityUtils;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

public class StartupTasks {
    /**
     * Runs off the caller's thread because isAsync returns true.
     */
    public static class InitImageLoaderTask extends StartupTask {
        @Override
        public boolean execute2() {
            boolean ret = true;
            // Any exception here returns false, and option fields after the failing step keep
            // their earlier values.
            try {
                // The loader is initialised before the option sets that follow are built.
                LZImageLoader.getInstance().init(AppContext.getContext(), LizhiCore.getExternalDir());
                ImageOptionsConfig.userCoverBlurOptions = new ImageLoaderOptions.Builder()
                        .setErrorResId(R.drawable.default_user_cover)
                        .setFallbackResId(R.drawable.default_user_cover)
                        .enableBlur()
                        .setFallbackResId(R.drawable.default_user_cover)
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();
                ImageOptionsConfig.userCoverOptions = new ImageLoaderOptions.Builder()
                        .setFallbackResId(R.drawable.default_user_cover)
                        .setErrorResId(R.drawable.default_user_cover)
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();
                ImageOptionsConfig.radioCornerCoverOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableCircleCrop()
                        .setCornerRadius(DensityUtils.dpToPx(4.0F))
                        .setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .setFallbackResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .build();
                ImageOptionsConfig.radioCornerCoverNoCropOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableNoCircleCrop()
                        .setCornerRadius(DensityUtils.dpToPx(4.0F))
                        .setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .setFallbackResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .build();
                // This is the only option set decoded as ARGB_8888, which keeps alpha at 4 bytes
                // per pixel. The others use RGB_565, which has no alpha and takes 2 bytes per
                // pixel.
                ImageOptionsConfig.radioCoverOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.ARGB_8888)
                        .enableCircleCrop()
                        .setErrorResId(R.drawable.ic_default_radio_cover_shape)
                        .build();
                ImageOptionsConfig.extraRadioCornerCoverOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableCircleCrop()
                        .setCornerRadius(DensityUtils.dpToPx(4.0F))
                        .setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .setFallbackResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .build();
                ImageOptionsConfig.playerCircleOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableCrossFade()
                        .enableCircleCrop()
                        .setErrorResId(R.drawable.ic_default_player_circle)
                        .setFallbackResId(R.drawable.ic_default_player_circle)
                        .build();
                ImageOptionsConfig.barragePreviewOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableCircleCrop()
                        .setCornerRadius(DensityUtils.dpToPx(4.0F))
                        .setErrorResId(R.drawable.default_barrage_preview)
                        .setFallbackResId(R.drawable.default_barrage_preview)
                        .build();
                ImageOptionsConfig.defaultOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableCircleCrop()
                        .build();
                // Called with the same external dir that was passed to the image loader above.
                com.airbnb.lottie.e.a.a(LizhiCore.getExternalDir());
                // This has its own catch, so an HTTP cache failure is only logged and the task
                // still returns true.
                try {
                    File cacheDir = new File(AppContext.getContext().getCacheDir(), "http");
                    // 64 * 1024 * 1024 = 67,108,864 bytes, stored under the app cache dir in
                    // "http".
                    long httpCacheSize = 64 * 1024 * 1024;
                    HttpResponseCache.install(cacheDir, httpCacheSize);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

            } catch (Exception e) {
                LogUtils.error(e);
                ret = false;
            }
            return ret;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public String toString() {
            return "InitImageLoader";
        }
    }


    public static class GetPlayListTask extends StartupTask {
        @Override
        public boolean execute2() {
            return true;
        }

        @Override
        public String toString() {
            return "GetPlayList";
        }
    }
}
