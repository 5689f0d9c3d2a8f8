/*
 * Pairs a name with a selected flag, both public fields that callers may change after
 * construction.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.bean;

public class SelectableItem {
    public String name;
    public boolean selected;

    public SelectableItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
