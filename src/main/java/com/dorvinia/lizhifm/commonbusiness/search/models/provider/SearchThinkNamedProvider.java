/*
 * Base for suggestion rows that show one name: subclasses say which name to show and what a tap
 * opens, while this class builds a padded text row, sets the name at bind time and, on tap, copies
 * the name into the search bar when one was set before opening the item.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;

import me.drakeet.multitype.Item;

/**
 * Rows of suggested named things (users, playlists, lives); a tap puts the name in the search
 * bar, if one is set, and opens the thing.
 */
public abstract class SearchThinkNamedProvider<T extends Item> extends BaseItemProvider<T, RecyclerView.ViewHolder> {

    protected final Context context;
    /**
     * Optional: while it stays null a tap only opens the item and the search bar keeps its text.
     */
    private SearchBarView searchHeader;

    protected SearchThinkNamedProvider(Context context) {
        this.context = context;
    }

    public void setSearchHeader(SearchBarView headerView) {
        searchHeader = headerView;
    }

    protected abstract String nameOf(T item);

    protected abstract void open(T item);

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        TextView view = new TextView(context);
        // Turns 16 dp into pixels; at density 2.0 this gives 32 px at the sides and 16 px at the
        // top and bottom.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull final T item, int position) {
        ((TextView) viewHolder.itemView).setText(nameOf(item));
        // Set at each bind because views are reused; the closure holds this bind's item, so a tap
        // always acts on the row's current item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword goes into the search bar before the item is opened.
                if (searchHeader != null) {
                    searchHeader.setKeyword(nameOf(item));
                }
                open(item);
            }
        });
    }
}
