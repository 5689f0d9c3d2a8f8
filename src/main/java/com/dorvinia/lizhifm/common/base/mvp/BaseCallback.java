package com.dorvinia.lizhifm.common.base.mvp;

/**
 * Receives a model's result. A callback that is also an rx Observer (BaseObserver) is subscribed
 * as such by BaseModel.subscribe; any other one gets each value through onResponse.
 */
public interface BaseCallback<T> {

    void onResponse(T data);
}
