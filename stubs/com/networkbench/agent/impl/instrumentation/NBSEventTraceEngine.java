// Stand-in for the NetworkBench agent's instrumentation (not served): the trace hooks do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Click tracing hooks. Monitoring is not rebuilt, so both calls return at once.
 */
public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
