package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSeat;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * The seats of a fun mode room.
 */
public interface FunSeatComponent {

    interface IView {
        void setLiveId(long liveId);

        void setIsJockey(boolean isJockey);

        /** Shows the seats, one item a seat. */
        void setSeats(List<LiveFunSeat> seats);

        void renderEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects);

        void onResume();

        void onStop();
    }
}
