package com.dorvinia.lizhifm.network.checker.callback;

/**
 * 诊断进度回调: checkerType is the stage (0 http, 1 tcp, 2 ssl, 3 traceroute, 4 resolve),
 * addressBean the entry being checked, progress its index out of max.
 */
public interface NetCheckerProgressListener {
    void progress(int checkerType, Object addressBean, int progress, int max, String msg);
}
