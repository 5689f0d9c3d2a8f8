/*
 * Couples a LiveStatusBean value with the live id it describes; the constructor takes the id
 * first, unlike EnterRoomNoticeEvent and the luck bag events, which take the value first.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveStatusBean;

public class LiveBeanEvent extends ValueHolder<LiveStatusBean> {
    public long liveId;

    public LiveBeanEvent(long liveId, LiveStatusBean value) {
        super(value);
        this.liveId = liveId;
    }
}
