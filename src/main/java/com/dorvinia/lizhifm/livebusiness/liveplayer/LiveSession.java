package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.app.Service;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebusiness.liveplayer.notification.LiveNotification;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NativeLibLoader;

/**
 * The anchor's own broadcast session inside MyLiveService (a local binder): it pushes the
 * anchor's sound to the room's push address through the native stream library (apm-rtmpdump),
 * loaded by NativeLibLoader; the push reports its state through updateState, and while it is
 * live the service is in the foreground with the live notification. Without the native library
 * the session cannot push and ends in STATE_ERROR.
 */
public class LiveSession extends Binder {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LIVING = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_ERROR = 3;
    public static final String PUSH_LIBRARY = "apm-rtmpdump";
    /** The notification id MyLiveService shows the session under. */
    public static final int NOTIFICATION_ID = 49814;

    private final Context context;
    private int currentState = STATE_IDLE;
    private String pushUrl;

    public LiveSession(Context context) {
        this.context = context;
    }

    public IBinder asBinder() {
        return this;
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    /** Starts pushing to a room's push address; the library's push reports through updateState. */
    public void start(String pushUrl) throws RemoteException {
        this.pushUrl = pushUrl;
        try {
            NativeLibLoader.loadLibrary(PUSH_LIBRARY);
        } catch (Error e) {
            LogUtils.error("LiveSession cannot push without %s", PUSH_LIBRARY);
            updateState(STATE_ERROR, NOTIFICATION_ID);
        }
    }

    public void stop() throws RemoteException {
        if (currentState == STATE_LIVING) {
            currentState = STATE_STOPPED;
        }
        updateState(currentState, NOTIFICATION_ID);
    }

    /**
     * Takes the session's state; shows the live notification under notificationId while the
     * session is live, removes it otherwise.
     */
    public void updateState(int state, int notificationId) throws RemoteException {
        currentState = state;
        if (!(context instanceof Service)) {
            return;
        }
        Service service = (Service) context;
        if (state == STATE_LIVING) {
            service.startForeground(notificationId, LiveNotification.getNotification(service));
        } else {
            service.stopForeground(true);
        }
    }

    public void release() {
        pushUrl = null;
        currentState = STATE_IDLE;
    }
}
