/*
 * Wraps another CDNChecker.CDNCheckerCallback and passes each of its four callbacks straight
 * through with unchanged arguments, so a subclass can override only the events it needs and let
 * the rest reach the wrapped callback.
 */
package com.dorvinia.lizhifm.network.checker.callback;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.checker.CDNChecker;

import java.util.List;

/**
 * 获取CDN回调
 */
public class ForwardingCDNCheckerCallback implements CDNChecker.CDNCheckerCallback {
    private CDNChecker.CDNCheckerCallback mCheckerCallback;

    /**
     * The wrapped callback is called with no null check in every method, so it must not be null.
     */
    protected ForwardingCDNCheckerCallback(@NonNull CDNChecker.CDNCheckerCallback checkerCallback) {
        mCheckerCallback = checkerCallback;
    }

    @Override
    public void onStartRequestCDNHostList() {
        mCheckerCallback.onStartRequestCDNHostList();
    }

    @Override
    public void onRequestCDNHostList(int type, int errorCode, NetScene netScene, List<String> serverList) {
        mCheckerCallback.onRequestCDNHostList(type, errorCode, netScene, serverList);
    }

    @Override
    public void onChecking(int currentCheckIndex, int totalServer) {
        mCheckerCallback.onChecking(currentCheckIndex, totalServer);
    }

    @Override
    public void onChecked(boolean success) {
        mCheckerCallback.onChecked(success);
    }
}
