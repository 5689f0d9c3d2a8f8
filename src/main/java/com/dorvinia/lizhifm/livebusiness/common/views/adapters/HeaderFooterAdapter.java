package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps another adapter and adds an optional header, footer and empty view. Positions go to the
 * wrapped adapter shifted back by one when a header is set. Type codes are 12 header, 11 footer, 13 empty
 * and 10 content.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IWrapperRecyclerAdapter {
    private View headerView;
    private View footerView;
    private View emptyView;
    private RecyclerView.Adapter wrappedAdapter;
    private Context context;

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the matching fixed view is null, creation falls through to the wrapped adapter.
        if (viewType == 12 && headerView != null) {
            return new FixedViewHolder(headerView);
        } else if (viewType == 11 && footerView != null) {
            return new FixedViewHolder(footerView);
        } else if (viewType == 13 && emptyView != null) {
            return new FixedViewHolder(emptyView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views carry no data, so they are never bound.
        if (!(holder instanceof FixedViewHolder)) {
            wrappedAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        //如果有emptyview, 而且内容为空，返回空布局类型
        if (emptyView != null && wrappedAdapter.getItemCount() <= 0) {
            return 13;
        } else if (headerView != null && position == 0) {
            return 12;
        } else if (footerView != null && (getItemCount() - 1) == position) {
            return 11;
        } else {
            return 10;
        }
    }

    @Override
    public int getItemCount() {
        // An empty wrapped adapter yields exactly one row for the empty view if one is set (else
        // none), with no header or footer. With 5 items plus a header and a footer the count is 7.
        int count = wrappedAdapter.getItemCount();
        if (count <= 0) {
            count = emptyView != null ? 1 : 0;
            return count;
        } else {
            if (footerView != null && count > 0) {
                count += 1;
            }
            if (headerView != null && count > 0) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public void addHeaderView(View header) {
        // Holds only one header; a later call replaces it. Nothing is notified.
        this.headerView = header;
    }

    @Override
    public void addHeaderView(int header) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        addHeaderView(LayoutInflater.from(context).inflate(header, null, false));
    }

    @Override
    public void addFooterView(View footer) {
        this.footerView = footer;
    }

    @Override
    public void addFooterView(int footer) {
        addFooterView(LayoutInflater.from(context).inflate(footer, null, false));
    }

    @Override
    public void addEmptyView(View empty) {
        this.emptyView = empty;
    }

    @Override
    public void addEmptyView(int empty) {
        addEmptyView(LayoutInflater.from(context).inflate(empty, null, false));
    }

    class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
