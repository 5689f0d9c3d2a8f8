/*
 * Declares the share-info roles. The presenter is asked with a room id, and the model returns the
 * raw reply as an Observable and can cancel its last request. The view receives the reply already
 * turned into a LiveShareInfoBean.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveShareInfo;

import io.reactivex.Observable;

/**
 * What a live room is shared with (op 4621).
 */
public interface LiveShareInfoComponent {

    interface IView {
        void onShareInfo(LiveShareInfoBean shareInfo);
    }

    interface IPresenter extends IBasePresenter {
        void requestShareInfo(long liveId);
    }

    interface IModel extends IBaseModel {
        void cancelLastRequest();

        Observable<ResponseLiveShareInfo> getLiveShareInfo(long liveId);
    }
}
