package com.dorvinia.lizhifm.livebusiness.live.models.events;

/**
 * The guard guide row was tapped: the room shows how to guard its anchor.
 */
public class LiveGuardGuideEvent {
}
