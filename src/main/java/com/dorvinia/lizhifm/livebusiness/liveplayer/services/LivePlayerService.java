/*
 * Android Service that hosts one LivePlayer and hands its binder to clients. Creating the service
 * makes the player, and each start command re-applies the player's state. Destroying the service
 * releases the player, drops the foreground notification and ends the process.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayer;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LivePlayerService extends Service {

    private LivePlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        if (player == null) {
            player = new LivePlayer(this);
            LogUtils.debug("LivePlayerService new LivePlayer this=%s", this);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return player.asBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.debug("LivePlayerService LivePlayerService onUnbind.....");
        // Returning true makes the system call onRebind, not onBind, when clients bind again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LogUtils.debug("LivePlayerService onStartCommand ");
            // Passing getState back into updateState re-applies the current state without changing
            // it.
            player.updateState(player.getState());
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("LivePlayerService LivePlayerService onDestroy..... hide live notification");
        player.release();
        stopForeground(true);
        // The process is killed only after the player is released and the notification is removed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
