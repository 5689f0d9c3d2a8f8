package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveEmotions;

import io.reactivex.Observable;

/**
 * The emotions a listener can send in a live room.
 */
public interface LiveEmotionsComponent {

    interface IModel extends IBaseModel {
        Observable<ResponseLiveEmotions> getLiveEmotions();

        void reset();
    }
}
