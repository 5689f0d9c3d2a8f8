/*
 * Opens the page activity for a server page id and node, with a list address and flags, in two
 * constructor forms.
 */
package com.dorvinia.lizhifm.common.base.router.builder.page;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A server-defined page by id.
 */
public class PageIdBuilder extends RouterBuilder {

    public static final String KEY_PAGE_ID = "pageId";
    public static final String KEY_NODE_ID = "nodeId";
    public static final String KEY_LIST_URL = "listUrl";
    public static final String KEY_IS_FROM_PLAY = "isFromPlay";
    public static final String KEY_IS_FROM_TINY_PLAYER = "isFromTinyPlayer";
    public static final String KEY_IS_RANK = "isRank";

    /**
     * Player variant: stores isFromPlay and leaves the tiny-player and rank keys unset.
     */
    public PageIdBuilder(Context context, int pageId, long nodeId, String listUrl, boolean isFromPlay) {
        super(context);
        extras.putInt(KEY_PAGE_ID, pageId);
        extras.putLong(KEY_NODE_ID, nodeId);
        extras.putString(KEY_LIST_URL, listUrl);
        extras.putBoolean(KEY_IS_FROM_PLAY, isFromPlay);
    }

    /**
     * Tiny-player variant: stores isFromTinyPlayer and isRank but not isFromPlay; the trailing
     * boolean picks the overload, e.g. (ctx, 3, 5L, url, true) calls the first form and (ctx, 3,
     * 5L, url, true, false) this one.
     */
    public PageIdBuilder(Context context, int pageId, long nodeId, String listUrl, boolean isFromTinyPlayer, boolean isRank) {
        super(context);
        extras.putInt(KEY_PAGE_ID, pageId);
        extras.putLong(KEY_NODE_ID, nodeId);
        extras.putString(KEY_LIST_URL, listUrl);
        extras.putBoolean(KEY_IS_FROM_TINY_PLAYER, isFromTinyPlayer);
        extras.putBoolean(KEY_IS_RANK, isRank);
    }

    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.commonbusiness.page.PageActivity";
    }
}
