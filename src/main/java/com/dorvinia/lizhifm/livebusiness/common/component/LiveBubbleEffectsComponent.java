/*
 * Declares the view, presenter and model roles for bubble styles. The model's fetch takes no
 * arguments and yields the raw reply as an Observable.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects;

import io.reactivex.Observable;

/**
 * The chat bubble styles: fetched once per room and handed to BubbleEffectManager.
 */
public interface LiveBubbleEffectsComponent {

    interface IView {
        /**
         * Carries no data; the view only learns that styles changed and reads them from
         * BubbleEffectManager.getBubble.
         */
        void updateBubbleEffects();
    }

    interface IPresenter extends IBasePresenter {
        void getLiveCommentBubbleEffectList();
    }

    interface IModel extends IBaseModel {
        Observable<ResponseLiveCommentBubbleEffects> fetchLiveCommentBubbleEffect();
    }
}
