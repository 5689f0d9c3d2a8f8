package com.dorvinia.lizhifm.itnet.services.coreservices;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The core service's network state, as its listeners receive it (IOnNetworkChange.fireState).
 */
public class NetWorkState {

    public static final int EVENT_NETWORK_DISCONNECTED = 0;
    public static final int EVENT_NETWORK_CONNECTED = 1;
    public static final int EVENT_NETWORK_UNKNOWN = 2;
    public static final int EVENT_NETWORK_RETRY_OUT = 3;
    public static final int EVENT_NETWORK_ACTIVE = 4;
    public static final int EVENT_NETWORK_RECONNECTED = 5;
    public static final int EVENT_WAITING = 6;

    private int state = EVENT_NETWORK_UNKNOWN;

    public synchronized int getState() {
        return state;
    }

    /**
     * Stores the state and hands it to the dispatcher's listeners. A repeated state is still
     * passed on, except for a repeated disconnect.
     */
    public void setState(int newState) {
        synchronized (this) {
            if (newState == state && newState == EVENT_NETWORK_DISCONNECTED) {
                return;
            }
            state = newState;
        }
        LogUtils.debug("NetWorkState state=%d", newState);
        ServiceDispatcher dispatcher = GlobalState.getDispatcher();
        if (dispatcher != null) {
            dispatcher.fireState(newState);
        }
    }
}
