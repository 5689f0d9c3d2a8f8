package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one connect task: keeps the subscription in the task so that closing the task
 * also stops its result from arriving.
 */
public abstract class TaskObserver<T> implements Observer<T> {

    private final BaseConnectTask<?> task;

    public TaskObserver(BaseConnectTask<?> task) {
        this.task = task;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (task != null) {
            task.setDisposable(d);
        }
    }

    @Override
    public void onComplete() {
    }
}
