/*
 * Declares the three roles of the hot progress rocket. The model fetches a room's progress with a
 * session token and delivers the reply through a callback. The view opens, closes and redraws the
 * rocket. The presenter offers a single request, a polling start and stop, and a debug opening.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgressBean;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress;

/**
 * The live room's hot progress (the little rocket): polled from op 4619 and shown on the room.
 */
public interface HotLittleRocketComponent {

    interface IView {
        void openHotLittleRocket();

        void closeHotLittleRocket();

        /**
         * Receives progress already converted to LiveHotProgressBean, with current counting
         * towards total.
         */
        void onProgressChange(LiveHotProgressBean progress);
    }

    interface IPresenter extends IBasePresenter {
        void requestGetLiveHotProgress();

        void startLiveHotProgressPolling();

        void stopLiveHotProgressPolling();

        void openDebugRocket();
    }

    interface IModel extends IBaseModel {
        /**
         * The reply comes back through callback rather than as a return value.
         */
        void requestGetLiveHotProgress(long liveId, String sessionToken, BaseCallback<ResponseGetLiveHotProgress> callback);
    }
}
