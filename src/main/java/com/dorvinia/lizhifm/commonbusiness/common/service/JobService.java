package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dorvinia.lizhifm.commonbusiness.common.views.activitys.OnePiexlActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The keep-alive daemon's persistent service, running in the ":notify" process (AppShell pairs it
 * with JobReceiver). It does no work of its own: its being started keeps that process alive, and
 * the system restarts it after the process is killed. While the screen is off it keeps the
 * one-pixel window (OnePiexlActivity) open, which closes itself when the screen comes on.
 */
public class JobService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.startActivity(OnePiexlActivity.intentFor(context));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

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
