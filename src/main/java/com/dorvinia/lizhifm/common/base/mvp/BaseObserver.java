package com.dorvinia.lizhifm.common.base.mvp;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose subscription belongs to a presenter or a model, which disposes it in onDestroy.
 * Each value goes to onSuccess; errors are logged unless a subclass handles them.
 */
public abstract class BaseObserver<T> implements Observer<T>, BaseCallback<T> {

    private BasePresenter presenter;
    private BaseModel model;

    public BaseObserver(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public BaseObserver(BaseModel model) {
        this.model = model;
    }

    public abstract void onSuccess(T data);

    @Override
    public void onSubscribe(Disposable d) {
        if (presenter != null) {
            presenter.addDisposable(d);
        } else if (model != null) {
            model.addDisposable(d);
        }
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onResponse(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.error(e);
    }

    @Override
    public void onComplete() {
    }
}
