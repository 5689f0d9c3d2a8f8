package com.dorvinia.lizhifm.boot;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Starts CoreService so it outlives the bindings to it. The reason goes with the intent and is
 * only logged by the service.
 */
public class CoreServiceStarter {

    public static final String EXTRA_REASON = "reason";

    public static void start(Context context, String reason) {
        Intent intent = new Intent(context, CoreService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REASON, reason);
        try {
            context.startService(intent);
        } catch (Exception e) {
            // A background start can be refused (IllegalStateException, SecurityException); the
            // bind that follows still creates the service.
            LogUtils.warn(e, "start core service failed, reason=%s", reason);
        }
    }
}
