package com.dorvinia.lizhifm.livebusiness.live.models.bean;

/**
 * What a live room's popup shows: the room, the user it is about, and its text.
 */
public class LivePopupData {

    public long liveId;
    public long userId;
    public String content;
}
