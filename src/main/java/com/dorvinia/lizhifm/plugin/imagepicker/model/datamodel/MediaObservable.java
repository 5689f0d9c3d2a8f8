/*
 * Data-binding wrapper that pairs a BaseMedia with a selected flag and notifies bound views when
 * that flag changes.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.dorvinia.lizhifm.plugin.imagepicker.BR;

/**
 * 描    述:MediaObservable
 */

public class MediaObservable extends BaseObservable {

    public BaseMedia media;
    /**
     * 是否选择
     */
    private boolean selected;

    /**
     * Starts at 2; only the int constructor changes it, and that constructor leaves media null.
     */
    public int mode = 2;

    public MediaObservable(int mode) {
        this.mode = mode;
    }

    public MediaObservable(BaseMedia media) {
        this.media = media;
    }

    @Bindable
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Without this notification, bound views would not refresh when the selection changes.
        notifyPropertyChanged(BR.selected);
    }
}
