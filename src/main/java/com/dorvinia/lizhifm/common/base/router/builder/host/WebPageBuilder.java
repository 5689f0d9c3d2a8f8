/*
 * Opens the in-app web view with an address and title as string extras; the activity is named by
 * string, so its presence is checked only when buildIntent resolves it.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * A web page in the app.
 */
public class WebPageBuilder extends RouterBuilder {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    public WebPageBuilder(Context context, String url, String title) {
        super(context);
        extras.putString(KEY_URL, url);
        extras.putString(KEY_TITLE, title);
    }

    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.page.json.WebViewActivity";
    }
}
