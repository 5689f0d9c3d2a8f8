package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.models.events;

import java.util.List;

/**
 * The avatar widgets of these users changed.
 */
public class AvatarWidgetEvent {

    public List<Long> userIds;

    public AvatarWidgetEvent(List<Long> userIds) {
        this.userIds = userIds;
    }
}
