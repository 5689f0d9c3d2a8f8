/*
 * Carries one LiveUser as the ValueHolder value, forwarded unchanged by the only constructor.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

public class LiveUserEvent extends ValueHolder<LiveUser> {
    public LiveUserEvent(LiveUser value) {
        super(value);
    }
}
