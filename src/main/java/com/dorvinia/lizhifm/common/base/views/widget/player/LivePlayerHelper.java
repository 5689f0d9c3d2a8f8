package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;

/**
 * Tells the floating player whether a live room is being listened to: at once when the screen
 * resumes, then every 3 s until it stops.
 */
public class LivePlayerHelper {

    public interface LivePlayHelperListener {
        /**
         * isIdle is true when no live room plays.
         */
        void LivePlayerIDLE(boolean isIdle);
    }

    private static final long CHECK_INTERVAL_MS = 3000;

    private final LivePlayerView view;
    private final LivePlayHelperListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            ILivePlayerService service = ModuleServiceUtil.LiveService.livePlayerService;
            listener.LivePlayerIDLE(service == null || !service.isLiving());
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public LivePlayerHelper(LivePlayerView view, LivePlayHelperListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void onResume() {
        handler.removeCallbacks(check);
        if (view != null && listener != null) {
            check.run();
        }
    }

    public void onStop() {
        handler.removeCallbacks(check);
    }
}
