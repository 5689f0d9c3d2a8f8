package com.dorvinia.lizhifm.app.startup.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.HttpResponseCache;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.LizhiCore;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.tencent.bugly.crashreport.CrashReport;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.utils.RDStatUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiManager;
import com.dorvinia.lizhifm.commonbusiness.common.service.JobService;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.sdk.push.LZPushManager;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.SubAppInstallReporter;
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
                        .setCornerRadius(DisplayUtils.dpToPx(4.0F))
                        .setErrorResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .setFallbackResId(R.drawable.ic_default_radio_corner_cover_shape)
                        .build();
                ImageOptionsConfig.radioCornerCoverNoCropOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableNoCircleCrop()
                        .setCornerRadius(DisplayUtils.dpToPx(4.0F))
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
                        .setCornerRadius(DisplayUtils.dpToPx(4.0F))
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
                        .setCornerRadius(DisplayUtils.dpToPx(4.0F))
                        .setErrorResId(R.drawable.default_barrage_preview)
                        .setFallbackResId(R.drawable.default_barrage_preview)
                        .build();
                ImageOptionsConfig.defaultOptions = new ImageLoaderOptions.Builder()
                        .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .enableCircleCrop()
                        .build();
                // Called with the same external dir that was passed to the image loader above.
                com.airbnb.lottie.Lottie.initialize(new com.airbnb.lottie.LottieConfig.Builder().setNetworkCacheDir(new File(LizhiCore.getExternalDir())).build());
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

    /**
     * Stands for an outside analytics or monitoring SDK that is not part of this build: the task
     * stays in the plan under its name, and the registry drops it because it is disabled.
     */
    private abstract static class AbsentSdkTask extends StartupTask {
        @Override
        public boolean execute2() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /**
     * Ad-exposure monitoring SDK; not in this build.
     */
    public static class ComponentAdmasterStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "ComponentAdmaster";
        }
    }

    /**
     * Builds the emoji table once, so the first chat row or name that shows emoji does not pay for
     * it.
     */
    public static class EmojiStartupTask extends StartupTask {
        @Override
        public boolean execute2() {
            EmojiManager.getInstance();
            return true;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public String toString() {
            return "Emoji";
        }
    }

    /**
     * Starts the app's own event statistics (RDS). Its native library may be missing; the failed
     * load is logged and the start goes on without statistics.
     */
    public static class RdsStartupTask extends StartupTask {
        @Override
        public boolean execute2() {
            try {
                RDStatUtils.init();
                return true;
            } catch (LinkageError e) {
                LogUtils.error(e);
                return false;
            }
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public String toString() {
            return "Rds";
        }
    }

    /**
     * Ties Cobub events to the logged-in user, and at most once a day reports which companion
     * apps are installed.
     */
    public static class CobubAndEventCompetitorStartupTask extends StartupTask {

        private static final long REPORT_INTERVAL_MS = 24L * 60 * 60 * 1000;

        @Override
        public boolean execute2() {
            Context context = AppContext.getContext();
            SessionDBHelper sessionDBHelper = SessionManager.getSessionDBHelper();
            if (sessionDBHelper != null && sessionDBHelper.hasSession()) {
                UmsAgent.bindUserIdentifier(context, String.valueOf(sessionDBHelper.getSessionUid()));
            }
            long now = System.currentTimeMillis();
            if (now - AppPreferences.getLastReportCompetitorTime() >= REPORT_INTERVAL_MS) {
                AppPreferences.setLastReportCompetitorTime(now);
                SubAppInstallReporter.reportSubAppInstall();
            }
            return true;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public String toString() {
            return "CobubAndEventCompetitor";
        }
    }

    /**
     * Cobub's encrypting upload agent; not in this build.
     */
    public static class CobubEncryptAgentStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "CobubEncryptAgent";
        }
    }

    /**
     * TalkingData analytics; not in this build.
     */
    public static class TalkingDataStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "TalkingData";
        }
    }

    /**
     * Tingyun performance agent (only its instrumentation hooks are in this build, as stand-ins).
     */
    public static class TingyunStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "Tingyun";
        }
    }

    /**
     * Umeng analytics; not in this build.
     */
    public static class UmengStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "Umeng";
        }
    }

    /**
     * irMonitor audience measurement; not in this build.
     */
    public static class IrmonitorStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "Irmonitor";
        }
    }

    /**
     * Eguan analytics; not in this build.
     */
    public static class EguanStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "Eguan";
        }
    }

    /**
     * Starts Bugsnag, so that the code's Bugsnag.notify calls run. With the manifest's API key
     * (meta-data "com.bugsnag.android.API_KEY") it reports as usual; the code holds no key, so
     * without one it is started in a form that sends nothing: no release stage is notified, no
     * exception handler is installed and no sessions are tracked.
     */
    public static class BugsnagStartupTask extends StartupTask {
        @Override
        public boolean execute2() {
            Context context = AppContext.getContext();
            String apiKey = readMetaData(context, "com.bugsnag.android.API_KEY");
            Configuration config = new Configuration(apiKey == null ? "" : apiKey);
            if (apiKey == null) {
                config.setNotifyReleaseStages(new String[0]);
                config.setEnableExceptionHandler(false);
                config.setAutoCaptureSessions(false);
                config.setDetectAnrs(false);
                config.setDetectNdkCrashes(false);
            }
            Bugsnag.init(context, config);
            return true;
        }

        @Override
        public String toString() {
            return "Bugsnag";
        }
    }

    /**
     * Getui's Ginsight SDK; not in this build.
     */
    public static class GeXiangStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "GeXiang";
        }
    }

    /**
     * Starts the vendor push SDK chosen for this device. Disabled when the stored push config
     * turns the chosen vendor and its fallback off.
     */
    public static class PushSdkStartupTask extends StartupTask {
        @Override
        public boolean execute2() {
            LZPushManager.getInstance().initPushSdkWithCurrentType();
            return true;
        }

        @Override
        public boolean isEnabled() {
            // Also settles the push type that initPushSdkWithCurrentType uses.
            return LZPushManager.getInstance().isEnablePushSdk();
        }

        @Override
        public String toString() {
            return "PushSdk";
        }
    }

    /**
     * On the first start of an install, records when the app was first opened and marks the first
     * start done.
     */
    public static class AppFirstStartTask extends StartupTask {
        @Override
        public boolean execute2() {
            if (!AppPreferences.isFirstStart()) {
                return false;
            }
            AppPreferences.setFirstOpenTime(System.currentTimeMillis());
            AppPreferences.markFirstStartDone();
            return true;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public String toString() {
            return "AppFirstStart";
        }
    }

    /**
     * Runs the network pre-diagnosis once after start.
     */
    public static class NetCheckerStartupTask extends StartupTask {
        @Override
        public boolean execute2() {
            NetCheckTaskManager.getInstance().startPrediagnosis();
            return true;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public String toString() {
            return "NetChecker";
        }
    }

    /**
     * When the keep-alive switch ("DAEMON_ENABLE_SP_KEY" = 1, the one AppShell reads) is on, starts
     * the persistent service whose process the daemon watches.
     */
    public static class DaemonStartupTask extends StartupTask {
        @Override
        public boolean execute2() {
            if (AppPreferences.getInt("DAEMON_ENABLE_SP_KEY", 0) != 1) {
                return false;
            }
            Context context = AppContext.getContext();
            try {
                context.startService(new Intent(context, JobService.class));
            } catch (Exception e) {
                // Background start limits can refuse the start; the daemon then stays off.
                LogUtils.error(e);
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "Daemon";
        }
    }

    /**
     * Starts Bugly crash reporting when the manifest carries its app id (meta-data
     * "BUGLY_APPID"). The code holds no id, so without one the task only logs.
     */
    public static class BuglyStartupTask extends StartupTask {
        @Override
        public boolean execute2() {
            Context context = AppContext.getContext();
            String appId = readMetaData(context, "BUGLY_APPID");
            if (appId == null) {
                LogUtils.warn("BuglyStartupTask: no app id in the manifest, Bugly stays off");
                return false;
            }
            CrashReport.initCrashReport(context, appId, false);
            return true;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public String toString() {
            return "Bugly";
        }
    }

    /**
     * Weex page runtime; not in this build.
     */
    public static class WeexStartupTask extends AbsentSdkTask {
        @Override
        public String toString() {
            return "Weex";
        }
    }

    /**
     * A string meta-data value of the application's manifest entry, or null when it is absent or
     * empty.
     */
    private static String readMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(name);
            if (value == null || value.toString().length() == 0) {
                return null;
            }
            return value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
