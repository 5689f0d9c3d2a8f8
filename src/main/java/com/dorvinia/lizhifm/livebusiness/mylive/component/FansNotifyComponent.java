package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Whether the anchor may notify the fans of a live now (op 4657), or after a countdown.
 */
public interface FansNotifyComponent {

    interface IView {
        /** A notification was sent lately: the seconds until the next may be sent. */
        void showCountDownDialog(boolean success, LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState);

        /** A notification may be sent now. */
        void showSendNotifyDialog(LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState);
    }

    interface IPresenter extends IBasePresenter {
        void requestFansNotifyState();
    }
}
