/*
 * Opens the in-app web view at an address with a title, passing both as string extras; it names
 * the same activity and keys as WebPageBuilder.
 */
package com.dorvinia.lizhifm.common.base.router.builder.activity;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A channel page, shown as a web page.
 */
public class ChannelRouter extends RouterBuilder {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    public ChannelRouter(Context context, String url, String title) {
        super(context);
        extras.putString(KEY_URL, url);
        extras.putString(KEY_TITLE, title);
    }

    @Override
    protected String getClassName() {
        // Named by string, so the resolve check in buildIntent decides at run time whether this
        // page exists.
        return "com.dorvinia.lizhifm.page.json.WebViewActivity";
    }
}
