/*
 * Gives the name shown for a suggested user and, on tap, opens that user's page by user id through
 * the activity router, using the context given at construction.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkUser;

/**
 * Rows of suggested users; a tap opens the user.
 */
public class SearchThinkUserProvider extends SearchThinkNamedProvider<SearchThinkUser> {

    public SearchThinkUserProvider(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(SearchThinkUser item) {
        return item.name;
    }

    @Override
    protected void open(SearchThinkUser item) {
        ActivityRouter.startUserPage(context, item.userId);
    }
}
