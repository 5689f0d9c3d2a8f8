package com.dorvinia.lizhifm.common.base.views.adapters.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter over a data list whose rows are views made by createItemView and filled by
 * bindItem; a click on a row goes to the item click listener, if any.
 */
public abstract class AbsBaseRVAdapter<T> extends RecyclerView.Adapter<BaseRVViewHolder> {

    /** Told which item a click on a row was on. */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    protected final Context mContext;
    protected final List<T> mDataList;
    private final OnItemClickListener<T> mItemClickListener;

    public AbsBaseRVAdapter(Context context, List<T> dataList, OnItemClickListener<T> itemClickListener) {
        mContext = context;
        mDataList = dataList;
        mItemClickListener = itemClickListener;
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract void bindItem(BaseRVViewHolder holder, T data, int position);

    @Override
    public BaseRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRVViewHolder(createItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(final BaseRVViewHolder holder, int position) {
        final T item = mDataList.get(position);
        bindItem(holder, item, position);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
