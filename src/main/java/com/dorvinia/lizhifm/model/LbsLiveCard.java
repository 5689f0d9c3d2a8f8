package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * A live near the user's location, with its distance in metres.
 */
public class LbsLiveCard {
    public Live live;
    public double distance;

    public LbsLiveCard(LZCommonBusinessPtlbuf.lbsCard card) {
        live = new Live();
        live.id = card.getId();
        live.name = card.getName();
        live.image = card.getImage();
        distance = card.getDistance();
    }
}
