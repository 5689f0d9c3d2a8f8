package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * A piece of connection work run through Rx. The observer (TaskObserver) hands back the
 * subscription, so close() can stop a task whose result is no longer wanted.
 *
 * @param <T> what the task emits
 */
public abstract class BaseConnectTask<T> {

    /** The report params of the connect round the task belongs to. */
    protected JSONObject config;
    /** The params the task's telemetry is reported with. */
    protected JSONObject reportJson;
    protected volatile Disposable disposable;

    public BaseConnectTask(JSONObject config) {
        this.config = config;
        this.reportJson = config;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public abstract void close();
}
