package com.dorvinia.lizhifm.common.base.mvp;

/**
 * A model: it holds the scenes and subscriptions of its requests, and onDestroy cancels them.
 */
public interface IBaseModel {

    void onDestroy();
}
