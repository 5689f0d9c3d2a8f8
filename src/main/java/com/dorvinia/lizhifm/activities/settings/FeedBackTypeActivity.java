package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * Where feedback starts: the user picks what the feedback is about. "from" says which screen
 * sent the user here; a page action may bring text and a contact to start with.
 */
public class FeedBackTypeActivity extends BaseActivity {

    public static final int MYACTIVITY = 1;
    public static final int PAGEACTION = 2;

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONTACT = "contact";

    public static Intent intentFor(Context context, int from) {
        Intent intent = new Intent(context, FeedBackTypeActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    public static Intent intentFor(Context context, String content, String contact, int from) {
        Intent intent = intentFor(context, from);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_CONTACT, contact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.feedback_type_title));
        ((TextView) findViewById(R.id.simple_page_content)).setText(R.string.feedback_type_hint);
    }
}
