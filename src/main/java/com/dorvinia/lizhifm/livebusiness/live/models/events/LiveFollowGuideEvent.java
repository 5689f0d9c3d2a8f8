package com.dorvinia.lizhifm.livebusiness.live.models.events;

/**
 * The follow guide row was tapped: the room asks the listener to follow its anchor.
 */
public class LiveFollowGuideEvent {
}
