package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.model.FeedbackCategory;

import java.util.ArrayList;

/**
 * The feedback form for one category, its problems, and the content and contact given so far.
 */
public class FeedBackActivity extends BaseActivity {

    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_PROBLEMS = "problems";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONTACT = "contact";
    public static final String EXTRA_PROBLEM_ID = "problem_id";
    public static final String EXTRA_FROM = "from";

    public static Intent intentFor(Context context, FeedbackCategory category, ArrayList problems, String content,
                                   String contact, int problemId, int from) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_PROBLEMS, problems);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_CONTACT, contact);
        intent.putExtra(EXTRA_PROBLEM_ID, problemId);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.feedback_page_title));
    }
}
