/*
 * Carries a protobuf livePrompt and shows its prompt text only when it belongs to the room the
 * caller reports.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class LivePromptEvent extends ValueHolder<LZModelsPtlbuf.livePrompt> {

    public LivePromptEvent(LZModelsPtlbuf.livePrompt value) {
        super(value);
    }

    /**
     * The caller passes its current live id; a null prompt or an id of 0 shows nothing, and a
     * prompt for another room, e.g. prompt live id 5 against liveId 7, is ignored.
     */
    public void showPrompt(long liveId) {
        if (value != null && liveId != 0) {
            if (value.getLiveId() == liveId) {
                PromptUtil.getInstance().showPrompt(value.getPrompt(), AppContext.getContext());
            }
        }
    }
}
