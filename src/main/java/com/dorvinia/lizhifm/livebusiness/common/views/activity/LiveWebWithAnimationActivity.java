package com.dorvinia.lizhifm.livebusiness.common.views.activity;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.page.json.WebViewActivity;

/**
 * The web page of a live business, which can also play live web animations (see
 * BaseLiveAnimActivity). The business comes in EXTRA_BUSINESS.
 */
public class LiveWebWithAnimationActivity extends WebViewActivity {

    public static final String EXTRA_BUSINESS = "business";

    public static Intent intentFor(Context context, long targetId, String url, boolean urlShareable, boolean isFull,
                                   boolean isLight, String extraData, String business) {
        Intent intent = WebViewActivity.intentFor(context, targetId, url, urlShareable, isFull, isLight, extraData);
        intent.setClass(context, LiveWebWithAnimationActivity.class);
        intent.putExtra(EXTRA_BUSINESS, business);
        return intent;
    }
}
