package com.dorvinia.lizhifm.common.base.views;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the views of a list's items; subclasses say which view.
 */
public abstract class BaseItemViewCreator {

    public View createView(@NonNull ViewGroup group) {
        return createItemView(LayoutInflater.from(group.getContext()), group);
    }

    protected abstract View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup group);
}
