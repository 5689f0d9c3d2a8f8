/*
 * Runs an AsyncInvoker as if it were a network scene, without touching the network. startScene
 * records the start time and posts a callback to the worker thread, which calls onResponse with
 * all-zero results. onResponse hands the dispatcher to the invoker, logs the elapsed time and ends
 * the scene as successful.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.itnet.network.AsyncInvoker;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LocalProxyScene extends NetScene implements ResponseHandle {

    private AsyncInvoker invoker;
    private String tag;
    private long startTime;

    public LocalProxyScene(AsyncInvoker invoker) {
        this(invoker, null);
    }

    public LocalProxyScene(AsyncInvoker invoker, String tag) {
        this.invoker = invoker;
        this.tag = tag;
    }

    @Override
    public int startScene() {
        // Start time for the cost figure that onResponse logs.
        startTime = StringUtils2.getElapsedRealtime();
        LizhiCore.getWorkerProfile().post(new Runnable() {
            @Override
            public void run() {
                onResponse(0, 0, 0, null, null);
            }
        });
        // Returns 0 at once; the real work happens later on the worker thread.
        return 0;
    }

    @Override
    protected boolean requiresNetwork() {
        return false;
    }

    @Override
    public void onResponse(int i, int i1, int i2, String s, ITReqResp iTReqResp) {
        // With a null invoker nothing runs, but the scene still ends with success.
        if (invoker != null) {
            LogUtils.debug("local proxy [%s] end, cost=%d", tag, StringUtils2.elapsedSince(startTime));
            invoker.invoke(getDispatcher());
        }
        sceneEnd.end(0, 0, null, this);
    }

    @Override
    public int getType() {
        // Returns -1 because this scene has no server op code.
        return -1;
    }
}
