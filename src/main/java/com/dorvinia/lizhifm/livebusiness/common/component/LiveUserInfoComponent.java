/*
 * Declares the model that fetches information on a room's users as an Observable reply, taking one
 * userId and a list of userIds in the same request.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveUserInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * Users' information in a live room (op 4614).
 */
public interface LiveUserInfoComponent {

    interface IModel extends IBaseModel {
        Observable<ResponseLiveUserInfo> requestLiveUserInfo(long liveId, long userId, List<Long> userIds);
    }
}
