package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * A list adapter over a shared list of items of several classes. Each class is registered with
 * the provider that makes and binds its cells; the view type of a row is the index of its class
 * in the registration order.
 */
public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<? extends Item> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<BaseItemProvider> providers = new ArrayList<>();

    public ItemListAdapter(List<? extends Item> items) {
        this.items = items;
    }

    /**
     * Registering a class again replaces its provider.
     */
    public void register(Class<? extends Item> clazz, BaseItemProvider provider) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            classes.add(clazz);
            providers.add(provider);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        int index = classes.indexOf(item.getClass());
        if (index < 0) {
            throw new IllegalStateException("No provider registered for " + item.getClass().getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return providers.get(viewType).createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        providers.get(holder.getItemViewType()).bindView(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
