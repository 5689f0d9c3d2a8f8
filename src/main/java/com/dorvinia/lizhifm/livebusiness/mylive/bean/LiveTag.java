package com.dorvinia.lizhifm.livebusiness.mylive.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * A live tag (category) the anchor may give a live, and whether it is the chosen one.
 */
public class LiveTag {
    public long id;
    public String name;
    public boolean selected;

    public static LiveTag from(LZLiveBusinessPtlbuf.liveTag tag) {
        LiveTag bean = new LiveTag();
        bean.id = tag.getId();
        bean.name = tag.getName();
        bean.selected = tag.getSelected();
        return bean;
    }
}
