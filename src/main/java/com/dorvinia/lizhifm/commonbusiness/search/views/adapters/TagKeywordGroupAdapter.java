/*
 * Shows recommended keywords as centred single-line text cells and reports taps to an optional
 * listener. The adapter keeps its own copy of the keywords. spanSizeLookup reads that same copy to
 * size each cell, and itemDecoration pads every cell; both are public so the owner can attach them
 * to its GridLayoutManager and RecyclerView. setData rebinds every cell, and each bind sets a
 * fresh click handler that holds that row's keyword.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords of one group, laid in a five-column grid: a keyword takes one column per four
 * characters (at most five). A tap tells the listener.
 */
public class TagKeywordGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of a keyword tapped. */
    public interface OnAdapterListener {
        void onTagClick(RecommendKeyword keyword);
    }

    /**
     * Widest span a keyword can take. The grid this lookup is set on needs at least this many
     * spans, since GridLayoutManager rejects a span size larger than its span count.
     */
    private static final int COLUMNS = 5;

    private final Context context;
    private final List<RecommendKeyword> keywords = new ArrayList<>();
    private final OnAdapterListener listener;

    /**
     * Gives one span per started group of four characters, capped at COLUMNS. Integer division
     * truncates toward zero, so an empty or null keyword gives 1 + (-1)/4 = 1. Four characters
     * give 1, five give 2 and twenty give 5; thirty would give 8 but are capped to 5.
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            String keyword = keywords.get(position).keyword;
            int length = keyword == null ? 0 : keyword.length();
            return Math.min(COLUMNS, 1 + (length - 1) / 4);
        }
    };

    public final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Converted from 4 dp on each call and applied to every side, so two neighbouring
            // cells end up 8 dp apart.
            int space = DisplayUtils.dpToPx(parent.getContext(), 4f);
            outRect.set(space, space, space, space);
        }
    };

    public TagKeywordGroupAdapter(Context context, List<RecommendKeyword> keywords, OnAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        setData(keywords);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * have no effect until setData runs again. A null list leaves the adapter empty.
     */
    public void setData(List<RecommendKeyword> keywords) {
        this.keywords.clear();
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecommendKeyword keyword = keywords.get(position);
        ((TextView) holder.itemView).setText(keyword.keyword);
        // Set anew on each bind, so a recycled view reports the keyword it now shows rather than
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(keyword);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }
}
