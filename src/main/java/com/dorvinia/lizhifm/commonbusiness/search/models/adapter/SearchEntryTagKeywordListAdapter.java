/*
 * Shows the search entry page's mixed rows: a list item becomes the history row, a keyword with
 * children a group row and any other keyword a picture row. History and group views get the
 * listener once and report their own taps, while picture rows are wired at each bind and report
 * source 2.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.TagKeywordGroupItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.TagKeywordHistoryItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.TagKeywordTopItemView;

import java.util.List;

/**
 * The search entry page's rows: the search history (a list of keywords), keyword groups (a
 * keyword with children) and picture keywords (one with a background picture).
 */
public class SearchEntryTagKeywordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of a keyword tapped; source 0 is the history, 1 a group, 2 a picture keyword. */
    public interface OnAdapterListener {
        void onTagClick(RecommendKeyword keyword, int source);
    }

    /**
     * View type numbers; they match the source values used for taps only by name, not by code.
     */
    private static final int TYPE_HISTORY = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_TOP = 2;

    private final List<Object> items;
    private final OnAdapterListener listener;

    public SearchEntryTagKeywordListAdapter(List<Object> items, OnAdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Any List counts as history, whatever its elements are.
        if (item instanceof List) {
            return TYPE_HISTORY;
        }
        // Every item that isn't a List must be a RecommendKeyword, or this cast throws.
        RecommendKeyword keyword = (RecommendKeyword) item;
        // Null and empty children both give a picture row; one child or more gives a group.
        return keyword.childen != null && !keyword.childen.isEmpty() ? TYPE_GROUP : TYPE_TOP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // History and group views receive the listener once at creation and report taps
        // themselves; picture views get their click listener at bind time instead.
        if (viewType == TYPE_HISTORY) {
            TagKeywordHistoryItemView history = new TagKeywordHistoryItemView(parent.getContext());
            history.setOnAdapterListener(listener);
            view = history;
        } else if (viewType == TYPE_GROUP) {
            TagKeywordGroupItemView group = new TagKeywordGroupItemView(parent.getContext());
            group.setOnAdapterListener(listener);
            view = group;
        } else {
            view = new TagKeywordTopItemView(parent.getContext());
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The history row's cast to List<RecommendKeyword> can't be checked at run time because of
     * type erasure, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Chooses by the holder's view class, which onCreateViewHolder picked from the same item's
        // type, so each cast matches the item at this position.
        if (holder.itemView instanceof TagKeywordHistoryItemView) {
            ((TagKeywordHistoryItemView) holder.itemView).setKeywords((List<RecommendKeyword>) item);
        } else if (holder.itemView instanceof TagKeywordGroupItemView) {
            ((TagKeywordGroupItemView) holder.itemView).setRecommendKeyword((RecommendKeyword) item);
        } else {
            final TagKeywordTopItemView top = (TagKeywordTopItemView) holder.itemView;
            top.setRecommendKeyword((RecommendKeyword) item);
            // Replaced at each bind because holders are reused; the click reads the keyword bound
            // last, not the one captured earlier.
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap on a picture row does nothing.
                    if (listener != null) {
                        listener.onTagClick(top.getRecommendKeyword(), 2);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
