/*
 * Gives the name shown for a suggested live and, on tap, starts the live studio screen for its
 * live id through the live module service, using the context given at construction.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkLive;

/**
 * Rows of suggested lives; a tap opens the live.
 */
public class SearchThinkLiveProvider extends SearchThinkNamedProvider<SearchThinkLive> {

    public SearchThinkLiveProvider(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(SearchThinkLive item) {
        return item.name;
    }

    @Override
    protected void open(SearchThinkLive item) {
        ModuleServiceUtil.LiveService.module.startLivestudioActivity(context, item.liveId);
    }
}
