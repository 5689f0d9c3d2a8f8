/*
 * Posts a startup timing record as the JSON event "EVENT_SUPPORT_STARTUP" through RDSAgent, on an
 * executor thread. Because serialization happens later on that thread, StartupTracer passes a
 * fresh copy, since it clears its own record right after.
 */
package com.dorvinia.lizhifm.app.startup.tracing;

import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.thread.ThreadExecutor;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

class EventReporter {

    private final String eventName;

    EventReporter() {
        eventName = "EVENT_SUPPORT_STARTUP";
    }

    void reportStartup(final StageRecord record) {
        ThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                Gson gson = new Gson();
                RDSAgent.postEvent(context, eventName, NBSGsonInstrumentation.toJson(gson, record));
            }
        }, 2);
    }
}
