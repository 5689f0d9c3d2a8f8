package com.dorvinia.lizhifm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.ChangeUserInfoActivity;
import com.dorvinia.lizhifm.boot.CoreService;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.RemoteDispatcher;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetCore;
import com.dorvinia.lizhifm.network.basecore.NetQueueTrigger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.ReqResp;
import com.dorvinia.lizhifm.network.request.RegisterRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene0;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.util.ServerConfigUtils;
import com.dorvinia.lizhifm.util.ServerGetter;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Brings up what the network jobs run on: the stand-in server on loopback, chosen as the app's
 * custom server and read by the app's start, CoreService with its binder, and NetCore.
 */
public class CoreServiceRig {

    public BackendStandIn server;
    public IDispatcher binder;
    public CoreService service;
    private ServiceController<CoreService> controller;

    public void start() throws Exception {
        // Info and above: the debug line format is a blanked string.
        LogUtils.getConfig().setLevel(Log.INFO, false);
        server = startServerAndApp();
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(CoreService.class).create();
        service = controller.get();
        binder = IDispatcher.Stub.asInterface(service.onBind(new Intent(app, CoreService.class)));
    }

    /**
     * Starts the stand-in server and makes it the app's server as a user of a debug build does:
     * the server chooser's custom choice checks the "host:port" (which stores choice 4) and saves
     * it; then the app starts again, as the next start of its process does, and LizhiApplication
     * reads the choice.
     */
    public static BackendStandIn startServerAndApp() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        assertEquals(ServerGetter.CHECK_SUCCESS, ServerGetter.checkServer(server.hostPort()));
        assertTrue(ServerConfigUtils.saveHost(server.hostPort()));
        // A new process: what the first start registered is not there.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        RuntimeEnvironment.getApplication().onCreate();
        return server;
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
        // The next test's start is a new process: the IM manager registers again.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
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
     * Registers the account through the app's op 0 request (NetworkScene0) and logs in; returns
     * the stored user id.
     */
    public static long signIn(String phone, String password) throws InterruptedException {
        NetworkScene0 register = new NetworkScene0();
        RegisterRequest request = (RegisterRequest) register.buildRequest();
        request.phone = phone;
        request.password = password;
        NetCore core = NetCoreManager.getCore();
        Dispatcher dispatcher = core.getDispatcher() != null ? core.getDispatcher() : appDispatcher();
        assertEquals(Integer.valueOf(0), send(dispatcher, register)[1]);
        return logIn(phone, password);
    }

    /**
     * Logs in through the app's login scene (op 1) on the net core in use, whose reply stores the
     * session; returns the stored user id.
     */
    public static long logIn(String phone, String password) throws InterruptedException {
        NetCore core = NetCoreManager.getCore();
        settle(core);
        EndRecorder ends = new EndRecorder();
        core.addNetSceneEndListener(1, ends);
        core.send(new LoginScene(phone, password, null, 0, null, 0, 0));
        Object[] end = ends.await(60);
        core.removeNetSceneEndListener(1, ends);
        assertNotNull("the login got no end", end);
        assertEquals("login end " + end[0] + "/" + end[1] + " " + end[2], Integer.valueOf(0), end[1]);
        settle(core);
        SessionDBHelper session = LizhiCore.getAccountStorage().getSessionDBHelper();
        assertTrue(session.isLoggedIn());
        return session.getSessionUid();
    }

    /**
     * Lets the scenes the app sends around a sign-in (IM token and groups, and a re-login of the
     * core service's own when one of them met the old session) end, as they do while a user looks
     * at the screen, so that the next sign-in is not sent into them (the service takes one login
     * at a time).
     */
    private static void settle(NetCore core) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000L;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = core.hasRunningTasks() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /**
     * Names the signed-in user as the user does: the profile screen's name row, typed into its
     * dialog and saved.
     */
    public static void nameUser(String name) {
        ChangeUserInfoActivity profile = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.user_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        profile.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The started app's dispatcher: its first scene makes the app bind its core service.
     */
    public static Dispatcher appDispatcher() throws InterruptedException {
        LizhiCore.getNetCore().send(new ITRequestStartAppDataScene(0, 1));
        long until = System.currentTimeMillis() + 60000L;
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
        return poll(ends, 60);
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
