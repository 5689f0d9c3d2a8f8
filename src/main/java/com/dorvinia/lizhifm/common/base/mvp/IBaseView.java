package com.dorvinia.lizhifm.common.base.mvp;

/**
 * A view that holds the presenter driving it.
 */
public interface IBaseView {

    IBasePresenter getPresenter();

    void setPresenter(IBasePresenter presenter);
}
