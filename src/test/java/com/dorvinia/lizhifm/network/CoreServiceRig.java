package com.dorvinia.lizhifm.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.boot.CoreService;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.ReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.network.scene.reqresp.LoginScene;
import com.dorvinia.lizhifm.network.scene.request.LoginRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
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
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.google.protobuf.InvalidProtocolBufferException;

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

    /**
     * Signs in through the core service this rig built.
     */
    public long signIn(String phone, String password) throws InterruptedException {
        return signIn(NetCoreManager.getDispatcher(), phone, password);
    }

    /**
     * Registers the account with the stand-in and logs in with the app's
     * login scene (op 1), then stores what a signed-in run leaves: the user, the account and
     * password, and the session.
     */
    public static long signIn(Dispatcher dispatcher, String phone, String password) throws InterruptedException {
        assertEquals(Integer.valueOf(0), send(dispatcher, register(phone, password))[1]);
        LoginScene login = new LoginScene();
        LoginRequest request = (LoginRequest) login.buildRequest();
        request.account = phone;
        request.password = password;
        assertEquals(Integer.valueOf(0), send(dispatcher, login)[1]);
        LZUserCommonPtlbuf.ResponseLogin reply = login.buildResponse().response;
        SessionDBHelper db = SessionManager.getSessionDBHelper();
        db.setUid(reply.getUserId());
        db.setValue(12, phone);
        db.setValue(11, password);
        db.setValue(14, reply.getSessionKey());
        return reply.getUserId();
    }

    /**
     * The started app's dispatcher: its first scene makes the app bind its core service.
     */
    public static Dispatcher appDispatcher() throws InterruptedException {
        LizhiCore.getNetCore().send(new ITRequestStartAppDataScene(0, 1));
        long until = System.currentTimeMillis() + 15000L;
        while (LizhiCore.getDispatcher() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return LizhiCore.getDispatcher();
    }

    /**
     * Sends through the dispatcher; returns (errType, errCode, reqResp) of its end.
     */
    public static Object[] send(Dispatcher dispatcher, ITReqResp request) throws InterruptedException {
        final BlockingQueue<Object[]> ends = new LinkedBlockingQueue<Object[]>();
        dispatcher.send(new ReqResp(request, new ResponseHandle() {
            @Override
            public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
                ends.add(new Object[]{errType, errCode, reqResp});
            }
        }, null));
        return poll(ends, 30);
    }

    /**
     * Registers phone with the stand-in (op 0, which needs no session). The app's own op 0 request
     * asks the native LizhiSecret for a device value, which is absent here.
     */
    private static ITReqResp register(final String phone, final String password) {
        return new BaseSceneReqResp<LZUserCommonPtlbuf.ResponseLogin>() {
            private final BaseRequest request = new BaseRequest() {
                @Override
                public byte[] getPayload() {
                    return LZUserCommonPtlbuf.RequestRegister.newBuilder().setHead(buildHead())
                            .setPhone(phone).setPassword(password).build().toByteArray();
                }
            };
            private final ProtoScene<LZUserCommonPtlbuf.ResponseLogin> parser = new ProtoScene<LZUserCommonPtlbuf.ResponseLogin>() {
                @Override
                public int parse(byte[] data) {
                    try {
                        return LZUserCommonPtlbuf.ResponseRegister.parseFrom(data).getRcode();
                    } catch (InvalidProtocolBufferException e) {
                        return -1;
                    }
                }
            };

            @Override
            public int getOP() {
                return 0;
            }

            @Override
            public String getUri() {
                return null;
            }

            @Override
            public int reqRespFlag() {
                return 1;
            }

            @Override
            protected BaseRequest newRequest() {
                return request;
            }

            @Override
            protected ProtoScene<LZUserCommonPtlbuf.ResponseLogin> newResponse() {
                return parser;
            }
        };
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
