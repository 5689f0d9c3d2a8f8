package com.dorvinia.lizhifm.common.base.views.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of one row of an AbsBaseRVAdapter: the row's view itself.
 */
public class BaseRVViewHolder extends RecyclerView.ViewHolder {

    public BaseRVViewHolder(View itemView) {
        super(itemView);
    }
}
