package com.dorvinia.lizhifm.views.x5;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Prepares the X5 web engine in the background. Web views check QbSdk.isTbsCoreInited before
 * using it, so until this finishes (or when it fails) they stay on the system engine.
 */
public class X5Initializer {

    public static void init(Context context) {
        try {
            QbSdk.initX5Environment(context.getApplicationContext(), new InitCallback());
        } catch (Throwable e) {
            // The engine's own loader can fail where its native parts are missing; the system
            // web view is used then.
            LogUtils.error(e);
        }
    }

    private static class InitCallback implements QbSdk.PreInitCallback {
        @Override
        public void onCoreInitFinished() {
            LogUtils.debug("X5 core init finished");
        }

        @Override
        public void onViewInitFinished(boolean isX5) {
            LogUtils.debug("X5 view init finished, x5=%s", isX5);
        }
    }
}
