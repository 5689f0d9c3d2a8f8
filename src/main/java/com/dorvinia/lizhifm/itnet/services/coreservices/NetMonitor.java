/*
 * Tracks the connectivity seen by this process. start records the current connectivity and
 * registers for connectivity broadcasts. onReceive compares each broadcast against the last
 * recorded value, and only a change reaches GlobalState's NetWorkState. stop unregisters. The
 * connected flag is the state that start and onReceive share.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

/**
 * Watches the device's connectivity in the core service process and turns its changes into
 * NetWorkState events: lost gives a disconnect, back again gives a reconnect.
 */
public class NetMonitor extends BroadcastReceiver {

    private Context context;
    private boolean connected;

    public void start(Context context) {
        // Registration and unregistration both go through this application context, so stop must
        // use the one kept here.
        this.context = context.getApplicationContext();
        // Read before registering, so the first broadcast fires an event only if connectivity
        // differs from this starting value.
        connected = NetworkUtils.isNetworkConnected(this.context);
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                LogUtils.warn(e, "NetMonitor was not registered");
            }
            context = null;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        boolean now = NetworkUtils.isNetworkConnected(ctx);
        LogUtils.debug("NetMonitor connectivity changed, connected=%b, was=%b", now, connected);
        // A broadcast with unchanged connectivity, such as moving from one connected network to
        // another, gives no event.
        if (now == connected) {
            return;
        }
        connected = now;
        NetWorkState state = GlobalState.getNetState();
        // When GlobalState holds no state yet, the change is only recorded in connected.
        if (state != null) {
            state.setState(now ? NetWorkState.EVENT_NETWORK_RECONNECTED : NetWorkState.EVENT_NETWORK_DISCONNECTED);
        }
    }
}
