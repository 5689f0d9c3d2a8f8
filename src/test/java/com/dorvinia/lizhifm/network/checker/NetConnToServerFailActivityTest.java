/*
 * Walks the server-unreachable screen through to the network diagnosis report with Robolectric,
 * against the rig's server, which setUp starts and makes the app's server. Robolectric does not
 * launch started activities, so diagnose takes each started intent and builds the next screen from
 * it: the fail screen, then the checker page, then the prompt screen. It then waits on the prompt
 * screen's progress text until the report is finished. One test reads the finished report for its
 * HTTP, TCP and name lines; the other stops the server first and expects the failure text alone.
 */
package com.dorvinia.lizhifm.network.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * J88: the server-unreachable screen's start-check button opens the network diagnosis, which
 * fetches its address list from the app's server and checks the server by HTTP, TCP and name;
 * without the list the check fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NetConnToServerFailActivityTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        // Saves the server as the app's choice and restarts the app, so the diagnosis reads this
        // server's host:port.
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        // The IM manager is unregistered so that the next test's app start can register it without
        // a clash.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        server.stop();
    }

    /** Start check, through the diagnosis page to the diagnosis screen; returns its last text. */
    private String diagnose() throws Exception {
        NetConnToServerFailActivity fail = Robolectric.buildActivity(NetConnToServerFailActivity.class).setup().get();
        fail.findViewById(R.id.tv_start_check).performClick();
        Intent checker = shadowOf(fail).getNextStartedActivity();
        assertEquals(NetCheckerActivity.class.getName(), checker.getComponent().getClassName());
        // The checker page starts the prompt screen during its own setup, with no click, so the
        // prompt screen's intent is ready at once.
        NetCheckerActivity page = Robolectric.buildActivity(NetCheckerActivity.class, checker).setup().get();
        Intent prompt = shadowOf(page).getNextStartedActivity();
        // Filled by the text watcher on the main thread and read by poll, which idles the looper
        // between tries.
        final BlockingQueue<String> ends = new LinkedBlockingQueue<String>();
        PromptDiagnosisActivity screen = Robolectric.buildActivity(PromptDiagnosisActivity.class, prompt).setup().get();
        TextView progress = (TextView) screen.findViewById(R.id.tv_netcheck_progress);
        progress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEnd(s)) {
                    ends.add(s.toString());
                }
            }
        });
        // The report may already be finished during setup, before the watcher was added, so the
        // current text is checked once.
        if (isEnd(progress.getText())) {
            ends.add(progress.getText().toString());
        }
        // Returns null if no finished report shows within 60 seconds.
        return CoreServiceRig.poll(ends, 60);
    }

    /** The report ends with the traceroute section; a failure starts with its text. */
    private static boolean isEnd(CharSequence text) {
        // A finished report is either a full one, ending with the route section, or the failure
        // text on its own.
        return text.toString().contains("tracerount") || text.toString().startsWith("Check failed");
    }

    @Test
    public void startCheckDiagnosesTheServer() throws Exception {
        String report = diagnose();

        // The three lines show, in turn, the list fetched over HTTP, a TCP connect to host:port,
        // and a name lookup of the loopback address.
        assertTrue(report, report.contains("http://" + server.hostPort() + "/netcheck/list(server (HTTP))\n连接成功!"));
        assertTrue(report, report.contains(server.hostPort() + "(server)\t连接成功!"));
        assertTrue(report, report.contains("127.0.0.1(server)[127.0.0.1]"));
    }

    @Test
    public void withoutTheListTheCheckFails() throws Exception {
        // With the server stopped before the diagnosis starts, its address list cannot be fetched.
        server.stop();

        String report = diagnose();

        // In that case the whole report is only the check_failed string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_failed), report);
    }
}
