/*
 * Declares the model that fetches a room's call-in list as an Observable reply and can cancel its
 * last request.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf.ResponseUserCallList;

import io.reactivex.Observable;

/**
 * The call-in list of a live room (op 547).
 */
public interface LiveCallListComponent {

    interface ILiveCallListModel extends IBaseModel {
        void cancelLastRequest();

        Observable<ResponseUserCallList> getCallListData(long userId, int mode, boolean isCallNext);
    }
}
