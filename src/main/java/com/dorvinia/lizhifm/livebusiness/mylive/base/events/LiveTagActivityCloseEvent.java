package com.dorvinia.lizhifm.livebusiness.mylive.base.events;

/**
 * Posted when the live tag screen closes, so the prepare page reads the tags again.
 */
public class LiveTagActivityCloseEvent {
}
