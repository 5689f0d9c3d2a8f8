package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The keep-alive daemon's assistant service, running in the ":push" process (AppShell pairs it
 * with ScheduleReceiver). Like JobService it does no work of its own and asks to be restarted.
 */
public class ScheduleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("DaemonTask：ScheduleService onStartCommand");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
