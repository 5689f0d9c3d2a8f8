package com.dorvinia.lizhifm.livebusiness.gift.events;

import java.util.List;

/**
 * Big gift effects pushed to a live room (a list of LZModelsPtlbuf.liveGiftEffect).
 */
public class BigLiveGiftEffectsEvent {

    public List<?> data;

    public BigLiveGiftEffectsEvent(List<?> data) {
        this.data = data;
    }
}
