/*
 * Lists the feedback categories and opens the form for the one tapped. onCreate reads the category
 * list from the JSON in FeedbackConstants and looks up each cid's full data with
 * FeedbackCategoryUtil. It keeps that data in categories while the same pass adds the display row,
 * so row positions and list indexes match. onItemClick takes the data at the tapped position and
 * passes its category item and problem list to FeedBackActivity, with any content, contact and
 * source given to this screen.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.common.models.feedback.FeedbackConstants;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.FeedbackCategoryUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Where feedback starts: the user picks what the feedback is about from the categories of
 * FeedbackConstants, and the form of that category opens. "from" says which screen sent the user
 * here; a page action may bring text and a contact to start with.
 */
public class FeedBackTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These are values of the from extra; MYACTIVITY is what onItemClick passes on when the caller
     * gave none.
     */
    public static final int MYACTIVITY = 1;
    public static final int PAGEACTION = 2;

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONTACT = "contact";

    /** Each category's data as FeedbackCategoryUtil gives it, in the list's order. */
    private final List<JSONObject> categories = new ArrayList<JSONObject>();

    public static Intent intentFor(Context context, int from) {
        Intent intent = new Intent(context, FeedBackTypeActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * Used by callers with text and a contact to start the form with. The other intentFor leaves
     * them out, and the form then opens empty.
     */
    public static Intent intentFor(Context context, String content, String contact, int from) {
        Intent intent = intentFor(context, from);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_CONTACT, contact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback_type);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.feedback_type_title));
        ((TextView) findViewById(R.id.simple_page_content)).setText(R.string.feedback_type_hint);
        List<String> rows = new ArrayList<String>();
        try {
            JSONArray list = new JSONArray(FeedbackConstants.feedbackCategories);
            for (int i = 0; i < list.length(); i++) {
                // Only the cid of each listed entry is used; everything shown comes from the data
                // FeedbackCategoryUtil returns for it.
                JSONObject data = FeedbackCategoryUtil.getCategoryData(list.getJSONObject(i).optInt("cid"));
                FeedbackCategory category = (FeedbackCategory) data.opt("categoryItem");
                categories.add(data);
                // A row is the title alone, or the title with the description on a second line,
                // e.g. "Playback\nNo sound".
                rows.add(category.desc == null ? category.title : category.title + "\n" + category.desc);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        ListView listView = (ListView) findViewById(R.id.feedback_type_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
    }

    /** Opens the form of the category chosen, as a page action with a category does. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes categories directly, which works because rows and categories were
        // filled in the same order.
        JSONObject data = categories.get(position);
        // The problem id is always 0 from here; from defaults to MYACTIVITY when the caller gave
        // none.
        startActivity(FeedBackActivity.intentFor(this, (FeedbackCategory) data.opt("categoryItem"),
                (ArrayList) data.opt("problemList"), getIntent().getStringExtra(EXTRA_CONTENT),
                getIntent().getStringExtra(EXTRA_CONTACT), 0, getIntent().getIntExtra(EXTRA_FROM, MYACTIVITY)));
    }
}
