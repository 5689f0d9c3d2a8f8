package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunData;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * A room's fun mode: its switch and seats, polled from the server (op 4650).
 */
public interface FunModeComponent {

    interface IView extends IBaseView {
        FunSeatComponent.IView getSeatView();

        void setSeatsView(FunSeatComponent.IView view);

        void onStop();

        void onResume();

        void onUpdateGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects);

        /** Styles the seats for the room's fun mode switch; the view's size is then recorded. */
        void applyFunSwitch(LiveFunSwitch liveFunSwitch, boolean actJockey);

        int getHeight();
    }

    interface IPresenter extends IBasePresenter {
        /** Asks for the room's fun mode data; the seats are shown when it comes. */
        void requestFunModeData();

        /** The data last had, or null. */
        LiveFunData getFunData();
    }
}
