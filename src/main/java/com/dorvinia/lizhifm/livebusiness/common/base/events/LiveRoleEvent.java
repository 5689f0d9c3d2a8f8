/*
 * Bundles a room user's LiveRoomUserData, held as value, with a UserRole passed alongside it.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.livebusiness.common.data.LiveRoomUserData;

public class LiveRoleEvent extends ValueHolder <LiveRoomUserData> {

    /**
     * Set by the constructor; public, so receivers read it directly.
     */
    public UserRole role;
    public LiveRoleEvent(LiveRoomUserData value, UserRole role) {
        super(value);
        this.role = role;
    }
}
