package com.dorvinia.lizhifm.activebusiness.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.request.RegisterRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene0;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;

/**
 * The stand-in server, chosen as the app's custom "host:port" server and read by the app's start;
 * and waiting for the app's replies on the main looper.
 */
public class LoginRig {

    public BackendStandIn server;

    public void start() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    public void stop() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /** Registers an account through the app's own op 0 request (RegisterRequest). */
    public void register(String phone, String password) throws Exception {
        NetworkScene0 scene = new NetworkScene0();
        RegisterRequest request = (RegisterRequest) scene.buildRequest();
        request.phone = phone;
        request.password = password;
        assertEquals(Integer.valueOf(0), CoreServiceRig.send(CoreServiceRig.appDispatcher(), scene)[1]);
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 60000L;
        while (!condition.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The texts a dialog shows, joined. */
    public static String textOf(Dialog dialog) {
        StringBuilder b = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
