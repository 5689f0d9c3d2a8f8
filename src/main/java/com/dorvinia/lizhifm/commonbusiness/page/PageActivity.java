/*
 * Builds launch intents for the page screen and, on first creation, places one PageFragment in its
 * container with the page id and, unless show_title is false, the title.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * A screen holding one server page (PageFragment); "page_id" picks the page, "title" names it.
 * A push may start it with only "page_id".
 */
public class PageActivity extends BaseActivity {

    public static final String KEY_PAGE_ID = "page_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHOW_TITLE = "show_title";

    public static Intent intentFor(Context context, String title) {
        return intentFor(context, PageFragment.DEFAULT_PAGE, title);
    }

    public static Intent intentFor(Context context, int pageId, String title) {
        return intentFor(context, pageId, title, true);
    }

    public static Intent intentFor(Context context, int pageId, String title, boolean showTitle) {
        IntentBuilder builder = new IntentBuilder(context, PageActivity.class);
        builder.putExtra(KEY_PAGE_ID, pageId);
        // A null title leaves the extra out, so getStringExtra later returns null for it.
        if (title != null) {
            builder.putExtra(KEY_TITLE, title);
        }
        builder.putExtra(KEY_SHOW_TITLE, showTitle);
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_page, true);
        // The fragment is built from the intent only on a fresh start; after recreation the
        // fragment manager restores the one already added, with its own arguments.
        if (bundle == null) {
            int pageId = getIntent().getIntExtra(KEY_PAGE_ID, PageFragment.DEFAULT_PAGE);
            // A missing show_title counts as true, so a push intent with only page_id still shows
            // any title; false passes null, which PageFragment shows as empty text.
            String title = getIntent().getBooleanExtra(KEY_SHOW_TITLE, true)
                    ? getIntent().getStringExtra(KEY_TITLE) : null;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.page_fragment_container, PageFragment.newInstance(pageId, title))
                    .commit();
        }
    }
}
