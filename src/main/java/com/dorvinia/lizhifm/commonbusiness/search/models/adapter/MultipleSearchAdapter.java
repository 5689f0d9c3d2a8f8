/*
 * Turns a mixed list of search beans into rows: each row's exact class picks a view type, the type
 * picks which item view to create, and binding casts the item and view to matching classes and
 * hands them the position and the shared listener. The list is read in place, so whoever owns it
 * must call the notify methods after changing it.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultLive;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultPlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultPlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultVoice;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultLiveItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultPlaylistItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultUserItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultPlayListItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultUserItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultVoiceItemView;

import java.util.Arrays;
import java.util.List;

/**
 * The rows of a search's results: exact hits (live, user, playlist) and result rows (user,
 * playlist, voice), each class shown by its own item view; clicks go to one listener.
 */
public class MultipleSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of clicks on the rows and on their play buttons and tags. */
    public interface OnSearchItemClickListener {
        void onItemClick(Object item, int position);

        void onItemPlayButtonClick(Object item, int position);

        void onHitItemPlayerButtonClick(Object item, int position);

        void onPlayListTagClick(String tag);
    }

    /**
     * The order here fixes the view type numbers: index 0 is the live hit, up to 5 for a voice
     * row; onCreateViewHolder's cases rely on this order.
     */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(SearchHitResultLive.class,
            SearchHitResultUser.class, SearchHitResultPlaylist.class, SearchResultUser.class,
            SearchResultPlaylist.class, SearchResultVoice.class);

    /**
     * Kept by reference, so the caller's later changes show up once it notifies the adapter, as
     * SearchActivity does.
     */
    private final List<Object> items;
    private final OnSearchItemClickListener listener;

    public MultipleSearchAdapter(List<Object> items, OnSearchItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Looks up the row's exact class, not a superclass, so for example a
        // SearchHitResultPlaylist row gives type 2; a class not in TYPES gives -1.
        return TYPES.indexOf(items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Cases 0 to 4 follow TYPES order; every other value, including 5 for SearchResultVoice,
        // reaches the default branch and creates a voice item view.
        switch (viewType) {
            case 0:
                view = new SearchHitResultLiveItemView(parent.getContext());
                break;
            case 1:
                view = new SearchHitResultUserItemView(parent.getContext());
                break;
            case 2:
                view = new SearchHitResultPlaylistItemView(parent.getContext());
                break;
            case 3:
                view = new SearchResultUserItemView(parent.getContext());
                break;
            case 4:
                view = new SearchResultPlayListItemView(parent.getContext());
                break;
            default:
                view = new SearchResultVoiceItemView(parent.getContext());
                break;
        }
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the item view
        // itself does all the binding.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        // The same classes in the same order as TYPES pick the cast, so the view created for that
        // row's type is the one cast here; an item of none of these classes is left unbound.
        if (item instanceof SearchHitResultLive) {
            ((SearchHitResultLiveItemView) view).bindLive((SearchHitResultLive) item, position, listener);
        } else if (item instanceof SearchHitResultUser) {
            ((SearchHitResultUserItemView) view).bindUser((SearchHitResultUser) item, position, listener);
        } else if (item instanceof SearchHitResultPlaylist) {
            ((SearchHitResultPlaylistItemView) view).bindPlaylist((SearchHitResultPlaylist) item, position, listener);
        } else if (item instanceof SearchResultUser) {
            ((SearchResultUserItemView) view).bindSearchResultUser((SearchResultUser) item, position, listener);
        } else if (item instanceof SearchResultPlaylist) {
            ((SearchResultPlayListItemView) view).bindSearchResultPlaylist((SearchResultPlaylist) item, position, listener);
        } else if (item instanceof SearchResultVoice) {
            ((SearchResultVoiceItemView) view).bindSearchResultVoice((SearchResultVoice) item, position, listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so no other method is asked for a position.
        return items == null ? 0 : items.size();
    }
}
