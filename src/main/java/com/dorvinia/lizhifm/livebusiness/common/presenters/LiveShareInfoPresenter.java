/*
 * Requests a live room's share info through the model and passes it to the view, on the main
 * thread, as a LiveShareInfoBean. Only replies with rcode 0 reach the view; other codes and errors
 * are dropped.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveShareInfoModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveShareInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Asks what a live room is shared with (op 4621) and hands a successful answer to the view.
 */
public class LiveShareInfoPresenter extends BasePresenter implements LiveShareInfoComponent.IPresenter {

    private final LiveShareInfoComponent.IView view;
    private final LiveShareInfoComponent.IModel model = new LiveShareInfoModel();

    public LiveShareInfoPresenter(LiveShareInfoComponent.IView view) {
        this.view = view;
    }

    @Override
    public void requestShareInfo(long liveId) {
        // Registered with addDisposable, so the subscription can be disposed with the presenter.
        addDisposable(model.getLiveShareInfo(liveId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseLiveShareInfo>() {
                    @Override
                    public void accept(ResponseLiveShareInfo response) {
                        // A reply with a non-zero rcode is dropped without telling the view, just
                        // like a failed request.
                        if (response.getRcode() == 0) {
                            view.onShareInfo(LiveShareInfoBean.from(response));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request leaves the view's last share info in place.
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The base teardown runs before the model is destroyed, which is the reverse of the order
        // LiveDataPresenter uses.
        super.onDestroy();
        model.onDestroy();
    }
}
