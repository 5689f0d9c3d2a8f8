/*
 * Item view creator for fans medal lists. createItemView hands off to createMedalItemView, which
 * builds a new MyLiveFansMedalItemView from the parent's context and does not use the inflater.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.fansmedal;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.BaseItemViewCreator;
import com.dorvinia.lizhifm.livebusiness.mylive.views.items.MyLiveFansMedalItemView;

public class MedalItemViewFactory extends BaseItemViewCreator {
    @Override
    protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        return this.createMedalItemView(inflater, group);
    }

    /**
     * Subclasses can override this to supply a different medal item view; the group is used only
     * for its context.
     */
    protected MyLiveFansMedalItemView createMedalItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        return new MyLiveFansMedalItemView(group.getContext());
    }

}
