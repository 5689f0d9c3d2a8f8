package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkLive;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;

/**
 * Rows of suggested lives; a tap puts the live's name in the search bar, if one is set, and opens
 * the live.
 */
public class SearchThinkLiveProvider extends BaseItemProvider<SearchThinkLive, RecyclerView.ViewHolder> {

    private final Context context;
    private SearchBarView searchHeader;

    public SearchThinkLiveProvider(Context context) {
        this.context = context;
    }

    public void setSearchHeader(SearchBarView headerView) {
        searchHeader = headerView;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        TextView view = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull final SearchThinkLive item, int position) {
        ((TextView) viewHolder.itemView).setText(item.name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchHeader != null) {
                    searchHeader.setKeyword(item.name);
                }
                ModuleServiceUtil.LiveService.module.startLivestudioActivity(context, item.liveId);
            }
        });
    }
}
