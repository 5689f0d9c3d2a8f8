/*
 * Packs share content, a thumbnail address and a share type as string extras but names no
 * activity, so start() only logs and returns false.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The share dialog.
 */
public class ShareDialogBuilder extends RouterBuilder {

    public static final String KEY_JSON = "json";
    public static final String KEY_THUMB_URL = "thumbUrl";
    public static final String KEY_SHARE_TYPE = "shareType";

    public ShareDialogBuilder(Context context, String json, String thumbUrl, String shareType) {
        super(context);
        // The share content is stored as one unparsed string under "json".
        extras.putString(KEY_JSON, json);
        extras.putString(KEY_THUMB_URL, thumbUrl);
        extras.putString(KEY_SHARE_TYPE, shareType);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
