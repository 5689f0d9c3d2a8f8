/*
 * Shows one parcel product in a vertical stack of cover, name and count, and passes taps on the
 * whole row back to the listener. setParcelProduct binds the data and the enabled and selected
 * flags; onClick hands that same product to the listener.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.common.views.adapters.OnLiveGiftParcelItemClickListener;

/**
 * One item of the listener's gift parcel: its cover, name and count; tapping it tells the
 * listener set on it.
 */
public class LzParcelItemView extends LinearLayout implements View.OnClickListener {

    private final ImageView cover;
    private final TextView name;
    private final TextView count;
    private LiveParcelProduct product;
    private OnLiveGiftParcelItemClickListener listener;

    public LzParcelItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        cover = new ImageView(context);
        name = new TextView(context);
        count = new TextView(context);
        addView(cover);
        addView(name);
        addView(count);
        setOnClickListener(this);
    }

    /**
     * product must be non-null, since its fields are read straight away. Binding again replaces
     * the product that later taps report.
     */
    public void setParcelProduct(LiveParcelProduct product) {
        this.product = product;
        name.setText(product.name);
        count.setText(String.valueOf(product.count));
        // A disabled row gets no click callbacks from the framework, so an item with enable false
        // cannot reach onClick.
        setEnabled(product.enable);
        setSelected(product.isSelected);
        // A fresh default options object is built for each bind.
        LZImageLoader.getInstance().displayImage(product.cover, cover, new ImageLoaderOptions.Builder().build());
    }

    public void setClickItemListener(OnLiveGiftParcelItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a product is bound, or before a listener is set, do nothing.
        if (listener != null && product != null) {
            listener.onParcelItemClick(product);
        }
    }
}
