package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The keep-alive daemon's persistent service, running in the ":notify" process (AppShell pairs it
 * with JobReceiver). It does no work of its own: its being started keeps that process alive, and
 * the system restarts it after the process is killed.
 */
public class JobService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("DaemonTask：JobService onStartCommand");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
