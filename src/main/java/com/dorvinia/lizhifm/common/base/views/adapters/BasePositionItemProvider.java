package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.drakeet.multitype.Item;

/**
 * An item provider whose cells keep the position they were last bound at.
 */
public abstract class BasePositionItemProvider<T extends Item, VH extends BasePositionItemProvider.PositionViewHolder>
        extends BaseItemProvider<T, VH> {

    public static class PositionViewHolder extends RecyclerView.ViewHolder {

        protected int position;

        public PositionViewHolder(View itemView) {
            super(itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
