/*
 * Pairs a list of EnterRoomNotice entries, held as the ValueHolder value, with the id of the live
 * room they belong to, and prints both in toString.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.EnterRoomNotice;

import java.util.List;

public class EnterRoomNoticeEvent extends ValueHolder<List<EnterRoomNotice>> {
    /**
     * Live room id given at construction; public and writable afterwards.
     */
    public long mLiveId;

    public EnterRoomNoticeEvent(List<EnterRoomNotice> value,long liveId) {
        super(value);
        this.mLiveId=liveId;
    }

    @Override
    public String toString() {
        // Concatenating a null list prints "null" rather than failing.
        return "EnterRoomNoticeEvent{" +
                "data=" + value +
                ", mLiveId=" + mLiveId +
                '}';
    }
}
