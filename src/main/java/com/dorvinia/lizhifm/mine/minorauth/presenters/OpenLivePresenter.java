/*
 * requestOpenLivePermission shows progress, asks the model it owns, and hides progress again on
 * both success and error. The view's result callback fires only when rcode is 0. onDestroy
 * releases the model before the base presenter.
 */
package com.dorvinia.lizhifm.mine.minorauth.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.mine.minorauth.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.mine.minorauth.model.OpenLivePermissionModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Asks whether the user may open a live room and tells the view; the progress shows while
 * asking. Only a reply with rcode 0 carries the permission.
 */
public class OpenLivePresenter extends BasePresenter implements OpenLivePermissionComponent.IPresenter {

    private final OpenLivePermissionComponent.IView view;
    /**
     * Built here rather than passed in, so this presenter alone owns it and destroys it in
     * onDestroy.
     */
    private final OpenLivePermissionComponent.IModel model = new OpenLivePermissionModel();

    public OpenLivePresenter(OpenLivePermissionComponent.IView view) {
        this.view = view;
    }

    @Override
    public void requestOpenLivePermission() {
        // Progress is shown before the request; each outcome below dismisses it.
        view.showProgress();
        model.requestOpenLivePermission(new BaseObserver<LZLiveBusinessPtlbuf.ResponseOpenLivePermission>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseOpenLivePermission response) {
                view.dissmissProgress();
                // A non-zero rcode only dismisses progress; the view gets no result, just as on
                // error.
                if (response.getRcode() == 0) {
                    view.onOpenLivePermission(response.getPermission(), response.getState(), response.getLevel(),
                            response.getIsLiving());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then progress is dismissed.
                super.onError(e);
                view.dissmissProgress();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base presenter's own teardown.
        model.onDestroy();
        super.onDestroy();
    }
}
