/*
 * List item holding one duration and its selection flag; PkDurationItemView.setData renders both.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import me.drakeet.multitype.Item;

public class PkDurationItem implements Item {

    public int duration;
    public boolean selected = false;


    public PkDurationItem() {
    }

    public PkDurationItem(int duration) {
        this.duration = duration;
    }
}
