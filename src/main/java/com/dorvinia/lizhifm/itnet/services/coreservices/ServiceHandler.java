package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The core service's handler, on the service's main thread. postAction tells the main process
 * about the connection (NET_CHECK_ACTION, NET_CONN_SUCCESS, NET_CONN_FAIL) by the broadcast
 * NetCheckTaskManager listens for, sent through the app's context.
 */
public class ServiceHandler extends Handler {

    private static final String ACTION_NET_CHECK = "com.dorvinia.lizhifm.action.NET_CHECK";
    private static final String EXTRA_NOTIFY_RECEIVER = "NOTIFY_RECEIVER";

    public ServiceHandler(Looper looper) {
        super(looper);
    }

    public void postAction(final String action) {
        post(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                Intent intent = new Intent(ACTION_NET_CHECK);
                intent.setPackage(context.getPackageName());
                intent.putExtra(EXTRA_NOTIFY_RECEIVER, action);
                context.sendBroadcast(intent);
            }
        });
    }
}
