package com.dorvinia.lizhifm.boot;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.dorvinia.lizhifm.itnet.services.coreservices.CoreService2;
import com.dorvinia.lizhifm.itnet.services.coreservices.GlobalState;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetMonitor;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetStatWatch;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetWorkState;
import com.dorvinia.lizhifm.itnet.services.coreservices.ServiceDispatcher;
import com.dorvinia.lizhifm.itnet.services.coreservices.ServiceHandler;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The core network service. It owns the long connection (CoreService2 and its RequestSender, on
 * the worker looper) and hands CoreService2 to binders as their IDispatcher.
 */
public class CoreService extends Service {

    private static CoreService2 dispatcher;

    /**
     * One CoreService2 per process, so a service that is created again after a rebind keeps its
     * queue and account.
     */
    static synchronized CoreService2 getDispatcher(Service service) {
        if (dispatcher == null) {
            Looper looper = GlobalState.getWorkerLooper();
            GlobalState.setDispatcher(new ServiceDispatcher());
            GlobalState.setNetState(new NetWorkState());
            GlobalState.setNetStatWatch(new NetStatWatch());
            GlobalState.setHandler(new ServiceHandler(looper, service));
            NetMonitor monitor = new NetMonitor();
            monitor.start(service);
            GlobalState.setMonitor(monitor);
            dispatcher = new CoreService2(looper);
        }
        return dispatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("CoreService onCreate");
        getDispatcher(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("CoreService onStartCommand reason=%s",
                intent == null ? null : intent.getStringExtra(CoreServiceStarter.EXTRA_REASON));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("CoreService onBind");
        return getDispatcher(this);
    }
}
