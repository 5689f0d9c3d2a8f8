package com.dorvinia.lizhifm.livebusiness.mylive.bean;

/**
 * A tag the anchor used before, offered again on the prepare page.
 */
public class CommonUseLiveTag {
    public long id;
    public String name;

    public CommonUseLiveTag(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
