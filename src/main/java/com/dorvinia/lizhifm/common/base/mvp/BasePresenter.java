package com.dorvinia.lizhifm.common.base.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter: subscriptions made through BaseObserver are collected here and disposed in
 * onDestroy, so no result reaches a view that is gone.
 */
public class BasePresenter implements IBasePresenter {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void init(Context context) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }
}
