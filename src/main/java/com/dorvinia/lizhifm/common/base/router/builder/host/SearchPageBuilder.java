/*
 * Opens the search activity by string name with no extras, so an absent activity makes start() log
 * and return false.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The search page.
 */
public class SearchPageBuilder extends RouterBuilder {

    public SearchPageBuilder(Context context) {
        super(context);
    }

    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.commonbusiness.search.views.activitys.SearchActivity";
    }
}
