/*
 * Shows a list of LiveParcelProduct entries as LzParcelItemView rows in a RecyclerView. Each row
 * view is built in code with no layout file, and each bind hands the row its product and the click
 * listener passed to the constructor.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.livebusiness.live.views.LzParcelItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 邮囊物品
 * </p>
 *
 */
public class LiveParcelProductAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so the count is 0 until setProducts is called; a null list from setProducts
     * also gives a count of 0.
     */
    List<LiveParcelProduct> products = new ArrayList<>();
    private OnLiveGiftParcelItemClickListener clickListener;

    public LiveParcelProductAdapter(OnLiveGiftParcelItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in the adapter.
     */
    public void setProducts(List<LiveParcelProduct> products) {
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ParcelViewHolder parcelHolder = createParcelViewHolder(parent, viewType);
        return parcelHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createParcelViewHolder, which makes only
        // ParcelViewHolder.
        ParcelViewHolder pholder = (ParcelViewHolder) holder;
        bindParcelViewHolder(pholder, position);
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public ParcelViewHolder createParcelViewHolder(ViewGroup parent, int viewType) {
        LzParcelItemView itemView = new LzParcelItemView(parent.getContext());
        return new ParcelViewHolder(itemView);
    }

    public void bindParcelViewHolder(ParcelViewHolder holder, int position) {
        LiveParcelProduct product = products.get(position);
        holder.parcelItemView.setParcelProduct(product);
        // The listener is set again on each bind because a recycled view may be rebound to a
        // different product.
        holder.parcelItemView.setClickItemListener(clickListener);
    }

    class ParcelViewHolder extends RecyclerView.ViewHolder {

        LzParcelItemView parcelItemView;

        public ParcelViewHolder(View itemView) {
            super(itemView);
            // The cast holds because createParcelViewHolder always passes an LzParcelItemView.
            parcelItemView = (LzParcelItemView) itemView;
        }
    }


}
