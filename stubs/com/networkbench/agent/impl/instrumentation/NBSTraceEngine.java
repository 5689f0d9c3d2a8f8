// Stand-in for the NetworkBench agent's instrumentation (not served): the trace hooks do nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracingInFragment(String fragmentName) {
    }
}
