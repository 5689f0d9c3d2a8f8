/*
 * Converts a protobuf third-party ad slot into a list item holding row, type and a ThirdAd built
 * from the nested message.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class ThirdAdSlot implements Item {

    public int row;
    public ThirdAd thirdAd;
    public int type;

    /**
     * Returns null for a null message. Otherwise any field absent from the message stays 0 or
     * null.
     */
    public static ThirdAdSlot form(LZModelsPtlbuf.thirdAdSlot pbSlot) {
        ThirdAdSlot thirdAdSlot = null;
        if (pbSlot != null) {
            thirdAdSlot  = new ThirdAdSlot();
            if (pbSlot.hasRow()) {
                thirdAdSlot.row = pbSlot.getRow();
            }
            if (pbSlot.hasThirdAd()) {
                thirdAdSlot.thirdAd = new ThirdAd(pbSlot.getThirdAd());
            }
            if (pbSlot.hasType()) {
                thirdAdSlot.type = pbSlot.getType();
            }
        }
        return thirdAdSlot;
    }

}
