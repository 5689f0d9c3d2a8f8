/*
 * Shows suggested search texts in SearchThinkTextItemView rows; at each bind it passes the item to
 * the view and sets a tap handler that tells the think-word listener the title and bind type, then
 * tells the text listener the whole item. Both listeners are optional and set after construction.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkTextItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchThinkWordsView;

/**
 * Rows of suggested search texts; a tap tells both listeners.
 */
public class SearchThinkTextProvider extends BaseItemProvider<SearchThinkText, RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Either listener may stay null; a null one is skipped when a row is tapped.
     */
    private SearchThinkWordsView.OnSearchThinkWordViewListener thinkWordViewListener;
    private SearchThinkTextItemView.OnTextItemClickListener textItemClickListener;

    public SearchThinkTextProvider(Context context) {
        this.context = context;
    }

    public void setOnSearchThinkWordViewListener(SearchThinkWordsView.OnSearchThinkWordViewListener listener) {
        thinkWordViewListener = listener;
    }

    public void setOnTextItemClickListener(SearchThinkTextItemView.OnTextItemClickListener listener) {
        textItemClickListener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Every row is a SearchThinkTextItemView, which bindView relies on when it casts the item
        // view.
        return new RecyclerView.ViewHolder(new SearchThinkTextItemView(context)) {
        };
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull final SearchThinkText item, int position) {
        ((SearchThinkTextItemView) viewHolder.itemView).setData(item);
        // Replaced at each bind because rows are reused, so a tap reports the item bound last.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires first, with only the title and bind type; the text listener then gets the
                // whole item.
                if (thinkWordViewListener != null) {
                    thinkWordViewListener.onThinkWordItemClick(item.title, item.bindType);
                }
                if (textItemClickListener != null) {
                    textItemClickListener.onTextItemClick(item);
                }
            }
        });
    }
}
