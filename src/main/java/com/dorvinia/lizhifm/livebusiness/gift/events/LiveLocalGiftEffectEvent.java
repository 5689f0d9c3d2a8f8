package com.dorvinia.lizhifm.livebusiness.gift.events;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;

/**
 * A gift the listener sent from this device, to be shown at once (type 3: no big animation).
 */
public class LiveLocalGiftEffectEvent {

    public LiveGiftEffect giftEffect;
    public boolean isSpecialGift;
    public int specialHitCount;
    public int type;

    public LiveLocalGiftEffectEvent(LiveGiftEffect giftEffect, int type) {
        this.giftEffect = giftEffect;
        this.type = type;
    }
}
