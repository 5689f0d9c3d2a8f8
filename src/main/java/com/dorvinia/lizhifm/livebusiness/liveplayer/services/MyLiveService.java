/*
 * Android Service that owns one LiveSession and gives its binder to bound clients. The session is
 * torn down when clients unbind, not in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveSession;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyLiveService extends Service {
    public static String TAG = "MyLiveService";
    private LiveSession liveSession;

    /**
     * 实例化 LiveSession
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (liveSession == null) {
            liveSession = new LiveSession(this);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.error("onUnbind.....");
        try {
            // If stop throws RemoteException, the release, the nulling and stopSelf are all
            // skipped and only the stack trace is printed.
            liveSession.stop();
            liveSession.release();
            liveSession = null;
            // The service stops itself once the session has been released.
            stopSelf();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.error("onStartCommand.....");
        try {
            // The current state is passed back with the fixed code 49814. Any Exception is logged,
            // and START_STICKY is still returned.
            liveSession.updateState(liveSession.getCurrentState(), 49814);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs here; the session is released in onUnbind.
        LogUtils.error("onDestroy.....");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.error("onBind.....");
        return liveSession.asBinder();
    }

}
