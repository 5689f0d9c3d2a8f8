package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The core service's network event hub: processes register an IOnNetworkChange through
 * IDispatcher.getNetworkEvent(), and every state NetWorkState takes is fanned out to them. A
 * listener whose process died is dropped by the callback list.
 */
public class ServiceDispatcher extends INetworkEvent.Stub {

    private final RemoteCallbackList<IOnNetworkChange> listeners = new RemoteCallbackList<IOnNetworkChange>();

    @Override
    public void registInterface(IOnNetworkChange listener) throws RemoteException {
        if (listener != null) {
            listeners.register(listener);
        }
    }

    /**
     * Calls every registered listener with the state; one listener's failure does not stop the
     * rest.
     */
    public void fireState(int state) {
        synchronized (listeners) {
            int n = listeners.beginBroadcast();
            LogUtils.debug("ServiceDispatcher fireState state=%d, listeners=%d", state, n);
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).fireState(state);
                } catch (RemoteException e) {
                    LogUtils.warn(e, "fireState failed");
                }
            }
            listeners.finishBroadcast();
        }
    }
}
