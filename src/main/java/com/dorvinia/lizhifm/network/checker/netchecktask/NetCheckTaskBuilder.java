package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.Context;

import com.dorvinia.lizhifm.network.checker.callback.NetCheckCallBack;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;

/**
 * Holds what the next check needs (the screen's callback and the result listener) and hands
 * itself to NetCheckTaskManager with create().
 */
public class NetCheckTaskBuilder {
    private NetCheckCallBack mNetCheckCallBack;
    private NetCheckResultListener mNetCheckResultListener;
    private NetCheckTask mNetCheckTask;

    public NetCheckTaskBuilder setNetCheckCallBack(NetCheckCallBack netCheckCallBack) {
        mNetCheckCallBack = netCheckCallBack;
        return this;
    }

    public NetCheckTaskBuilder setNetCheckResultListener(NetCheckResultListener netCheckResultListener) {
        mNetCheckResultListener = netCheckResultListener;
        return this;
    }

    public NetCheckTaskManager create() {
        return NetCheckTaskManager.getInstance().createBuilder(this);
    }

    /**
     * Starts a new check; a check still running from this builder is detached first, so only the
     * latest one reports.
     */
    public void startCheck(Context context) {
        cancel();
        mNetCheckTask = new NetCheckTask(context, mNetCheckCallBack);
        mNetCheckTask.setResultListener(mNetCheckResultListener);
        mNetCheckTask.executeNetTask();
    }

    public void cancel() {
        if (mNetCheckTask != null) {
            mNetCheckTask.cancle();
            mNetCheckTask = null;
        }
    }
}
