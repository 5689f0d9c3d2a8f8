/*
 * Wraps a protobuf ad slot as a list item, copying ad, row and type only when present, so absent
 * ones stay null or 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class AdSlot implements Item {

    public MediaAd ad;
    public int row;
    public int type;

    public AdSlot(LZModelsPtlbuf.adSlot pbSlot) {
        if (pbSlot.hasAd()) {
            this.ad = new MediaAd(pbSlot.getAd());
        }
        if (pbSlot.hasRow()) {
            this.row = pbSlot.getRow();
        }
        if (pbSlot.hasType()) {
            this.type = pbSlot.getType();
        }
    }

    public AdSlot() {

    }

    /**
     * Uses the same format as MediaAd.notificationKey, so both give equal keys; for example,
     * requestId 7 gives "updateMediaAdKey=7".
     */
    public static String notificationKey(long requestId) {
        return String.format("updateMediaAdKey=%d", requestId);
    }
}
