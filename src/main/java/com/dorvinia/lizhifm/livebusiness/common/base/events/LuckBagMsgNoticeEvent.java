/*
 * Holds a list of LuckBagMsg plus a live id; with no constructor, both are filled in after
 * creation through ValueHolder and the public liveId field.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LuckBagMsg;

import java.util.List;

public class LuckBagMsgNoticeEvent extends ValueHolder<List<LuckBagMsg>> {
    /**
     * Stays 0 until a caller assigns it.
     */
    public long liveId;

    @Override
    public String toString() {
        return "LuckBagMsgNoticeEvent{" +
                "data=" + value +
                ", mLiveId=" + liveId +
                '}';
    }
}
