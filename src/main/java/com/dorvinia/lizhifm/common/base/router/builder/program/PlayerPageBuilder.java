/*
 * Carries the arguments for opening the player page in the inherited extras: either a node id with
 * a list url, or a tab alone.
 */
package com.dorvinia.lizhifm.common.base.router.builder.program;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The player page.
 */
public class PlayerPageBuilder extends RouterBuilder {

    public static final String KEY_NODE_ID = "nodeId";
    public static final String KEY_LIST_URL = "listUrl";
    public static final String KEY_TAB = "tab";

    /**
     * Node id and list url are stored together, and the tab key stays unset.
     */
    public PlayerPageBuilder(Context context, int nodeId, String listUrl) {
        super(context);
        extras.putInt(KEY_NODE_ID, nodeId);
        extras.putString(KEY_LIST_URL, listUrl);
    }

    /**
     * Stores the tab alone, so the nodeId and listUrl keys stay unset.
     */
    public PlayerPageBuilder(Context context, int tab) {
        super(context);
        extras.putInt(KEY_TAB, tab);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
