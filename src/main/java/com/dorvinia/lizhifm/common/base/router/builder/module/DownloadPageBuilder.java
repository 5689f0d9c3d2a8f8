/*
 * Packs a request code and a show-all status for a download manager page but names no activity, so
 * start() only logs.
 */
package com.dorvinia.lizhifm.common.base.router.builder.module;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The download manager.
 */
public class DownloadPageBuilder extends RouterBuilder {

    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_SHOW_ALL_STATUS = "showAllStatus";

    public DownloadPageBuilder(Context context, int requestCode, String showAllStatus) {
        super(context);
        // This request code travels only as an extra; it is separate from the code passed to
        // startForResult.
        extras.putInt(KEY_REQUEST_CODE, requestCode);
        extras.putString(KEY_SHOW_ALL_STATUS, showAllStatus);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
