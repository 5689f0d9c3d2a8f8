package com.dorvinia.lizhifm.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.os.Looper;

import com.dorvinia.lizhifm.boot.CoreService;
import com.dorvinia.lizhifm.itnet.HostConfig;
import com.dorvinia.lizhifm.itnet.network.RemoteDispatcher;
import com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetCore;
import com.dorvinia.lizhifm.network.basecore.NetQueueTrigger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Brings up what the network jobs run on: the session stores, the stand-in server on loopback
 * (the app pointed at it as a custom host:port), CoreService with its binder, and NetCore.
 */
public class CoreServiceRig {

    public BackendStandIn server;
    public IDispatcher binder;
    public CoreService service;
    private ServiceController<CoreService> controller;

    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Info and above: the debug line format is a blanked string.
        LogUtils.getConfig().setLevel(Log.INFO, false);
        AppContext.setup(app);
        SessionManager.init(SessionManager.getBuildTable());
        DatabaseWrapper db = DatabaseWrapper.getInstance();
        HashMap<String, BuildTable> tables = new HashMap<String, BuildTable>();
        tables.put(SessionManager.SESSION_TABLE, SessionManager.getBuildTable());
        db.open("network-test.db", app, 1, tables);
        SessionManager.init(db);

        server = BackendStandIn.start();
        String[] hostAndPort = server.hostPort().split(":");
        HostConfigHolder.hostConfig = HostConfig.STAGING;
        HostConfigHolder.hostConfig.httpHost = hostAndPort[0];
        HostConfigHolder.hostConfig.httpPort = Integer.valueOf(hostAndPort[1]);
        HostConfigHolder.hostConfig.socketHost = new String[]{hostAndPort[0]};
        HostConfigHolder.hostConfig.socketPort = new int[]{Integer.valueOf(hostAndPort[1])};

        controller = Robolectric.buildService(CoreService.class).create();
        service = controller.get();
        binder = IDispatcher.Stub.asInterface(service.onBind(new Intent(app, CoreService.class)));
    }

    /**
     * A new NetCore (a new trigger builds one) with the core service's dispatcher installed.
     */
    public NetCore connect(NetQueueTrigger trigger) {
        NetCoreManager.init(trigger, null);
        NetCore core = NetCoreManager.getCore();
        core.setDispatcher(new RemoteDispatcher(binder));
        return core;
    }

    public void stop() {
        if (NetCoreManager.getCore() != null) {
            NetCoreManager.getCore().cancelAll();
        }
        if (controller != null) {
            controller.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    public static NetQueueTrigger idleTrigger() {
        return new NetQueueTrigger() {
            @Override
            public void start() {
            }

            @Override
            public void end(NetCore netCore, boolean hasLeft) {
            }
        };
    }

    /**
     * An end listener that records (errType, errCode, errMsg, scene).
     */
    public static class EndRecorder implements ITNetSceneEnd {
        public final BlockingQueue<Object[]> ends = new LinkedBlockingQueue<Object[]>();

        @Override
        public void end(int errType, int errCode, String errMsg, NetScene scene) {
            ends.add(new Object[]{errType, errCode, errMsg, scene});
        }

        /**
         * Ends are told on the main thread, so the main looper is run while waiting.
         */
        public Object[] await(long seconds) throws InterruptedException {
            return poll(ends, seconds);
        }
    }

    /**
     * Waits for the next item while running the main looper, as the app's main thread would.
     */
    public static <T> T poll(BlockingQueue<T> queue, long seconds) throws InterruptedException {
        long until = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            T item = queue.poll(20, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
