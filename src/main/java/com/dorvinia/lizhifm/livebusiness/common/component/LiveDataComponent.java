package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveAssistData;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveMainData;

import io.reactivex.Observable;

/**
 * A live room's data: its main data (op 4616) and assist data (op 4617), and what is cached of it.
 */
public interface LiveDataComponent {

    interface IView {
        /** The room's data came (or was already cached): the room and its listener count. */
        void onLiveData(Live live, int listeners);

        /** The room could not be had (rcode names why; -1 when no reply came). */
        void onLiveDataFailed(int rcode);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveData(long liveId);
    }

    interface ILiveMainDataModel extends IBaseModel {
        void remoteData(long liveId, String sessionToken, long anchorId, int source, int connectId);

        void cancelLastRequest();

        Observable<ResponseLiveMainData> getMainRemoteLiveData(long liveId, String sessionToken, long anchorId, int source, int connectId);

        Live getStorageLive(long liveId);

        UserPlus getStorageUserPlus(long liveId);

        MyLive getStorageMyLive(long liveId);
    }

    interface ILiveAssistDataModel extends IBaseModel {
        void cancelLastRequest();

        Observable<ResponseLiveAssistData> getAssistRemoteLiveData(long liveId, String sessionToken, int mode);
    }
}
