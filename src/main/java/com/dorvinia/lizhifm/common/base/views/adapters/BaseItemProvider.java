/*
 * ItemListAdapter calls createViewHolder for a new cell, then bindView with that holder, the item
 * and its position.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.drakeet.multitype.Item;

/**
 * Makes and binds the cells of one item class in an ItemListAdapter.
 */
public abstract class BaseItemProvider<T extends Item, VH extends RecyclerView.ViewHolder> {

    /**
     * The returned holder must be a VH, since the adapter passes it to bindView unchecked.
     */
    @NonNull
    protected abstract RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup);

    protected abstract void bindView(@NonNull VH viewHolder, @NonNull T item, int position);
}
