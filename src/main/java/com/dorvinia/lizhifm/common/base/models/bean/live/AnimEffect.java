package com.dorvinia.lizhifm.common.base.models.bean.live;

import java.io.Serializable;

/**
 * A gift or entrance animation pack: its id, the address of its zip and the zip's md5.
 */
public class AnimEffect implements Serializable {
    public long effectId;
    public String url;
    public String md5;
}
