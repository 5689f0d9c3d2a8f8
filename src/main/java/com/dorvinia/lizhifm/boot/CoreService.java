package com.dorvinia.lizhifm.boot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.itnet.services.coreservices.CoreService2;
import com.dorvinia.lizhifm.itnet.services.coreservices.GlobalState;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetMonitor;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetStatWatch;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetWorkState;
import com.dorvinia.lizhifm.itnet.services.coreservices.PushResponse;
import com.dorvinia.lizhifm.itnet.services.coreservices.ServiceDispatcher;
import com.dorvinia.lizhifm.itnet.services.coreservices.ServiceHandler;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The core network service. It owns the long connection (CoreService2 and its RequestSender, on
 * the worker looper) and hands CoreService2 to binders as their IDispatcher. Pushed frames are
 * broadcast through the app's context to its main process, where CorePushReceiver takes them.
 */
public class CoreService extends Service {

    /** The broadcast that carries a pushed frame (op, data) to the app's main process. */
    public static final String ACTION_PUSH = "com.dorvinia.lizhifm.action.CORE_PUSH";
    public static final String EXTRA_OP = "op";
    public static final String EXTRA_DATA = "data";

    private CoreService2 dispatcher;
    private NetMonitor monitor;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("CoreService onCreate");
        final Context context = getApplicationContext();
        Looper looper = GlobalState.getWorkerLooper();
        GlobalState.setDispatcher(new ServiceDispatcher());
        GlobalState.setNetState(new NetWorkState());
        GlobalState.setNetStatWatch(new NetStatWatch());
        GlobalState.setHandler(new ServiceHandler(getMainLooper()));
        monitor = new NetMonitor();
        monitor.start(context);
        GlobalState.setMonitor(monitor);
        dispatcher = new CoreService2(looper);
        dispatcher.setPushResponse(new PushResponse() {
            @Override
            public void onResponse(int op, byte[] data) {
                Intent intent = new Intent(ACTION_PUSH);
                intent.setPackage(AppContext.getContext().getPackageName());
                intent.putExtra(EXTRA_OP, op);
                intent.putExtra(EXTRA_DATA, data);
                AppContext.getContext().sendBroadcast(intent);
            }
        });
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
        return dispatcher;
    }

    /**
     * The connection is closed and the queue dropped; binders holding the old dispatcher get
     * onServiceDisconnected and bind again.
     */
    @Override
    public void onDestroy() {
        LogUtils.debug("CoreService onDestroy");
        monitor.stop();
        try {
            dispatcher.reset();
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        super.onDestroy();
    }
}
