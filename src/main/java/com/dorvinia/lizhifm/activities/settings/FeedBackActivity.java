/*
 * Collects the feedback text and a contact, then sends them to the feedback address with the
 * category, problem, source screen, user id and device details. The send runs on its own thread
 * (FeedBackActivity$2), which calls onFeedbackSent with the reply. That method hands the reply to
 * the main-thread handler, where handleMessage chooses success, which closes the screen, or
 * failure, which lets the user try again. The submit button stays disabled while a send is in
 * flight.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The feedback form for one category, its problems, and the content and contact given so far.
 * Sending posts the form to the server's feedback address off the main thread
 * (FeedBackActivity$2); the reply's status and body come back in a JSON object.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * intentFor writes each of these keys; onCreate and onClick read them back from the starting
     * intent.
     */
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_PROBLEMS = "problems";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONTACT = "contact";
    public static final String EXTRA_PROBLEM_ID = "problem_id";
    public static final String EXTRA_FROM = "from";

    private EditText contentView;
    private EditText contactView;
    /**
     * The handler is bound to the main looper, so replies arriving on the send thread are handled
     * where views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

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
        setContentView(R.layout.activity_feedback);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.feedback_page_title));
        contentView = (EditText) findViewById(R.id.feedback_content);
        contactView = (EditText) findViewById(R.id.feedback_contact);
        // The text and contact handed in prefill the form; a missing extra leaves the field empty.
        contentView.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        contactView.setText(getIntent().getStringExtra(EXTRA_CONTACT));
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    /** The server's feedback address, on its http host. */
    static String feedbackUrl() {
        return "http://" + HostConfigHolder.hostConfig.httpHost + ":" + HostConfigHolder.hostConfig.httpPort + "/feedback";
    }

    @Override
    public void onClick(View v) {
        String content = contentView.getText().toString().trim();
        // Only the content is required. Text made only of spaces counts as empty, because it is
        // trimmed first.
        if (StringUtils.isNullOrEmpty(content)) {
            ToastUtils.showToast(this, R.string.feedback_empty);
            return;
        }
        FeedbackCategory category = (FeedbackCategory) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", String.valueOf(LizhiCore.getAccountStorage().getSessionDBHelper().getSessionUid()));
        params.put("content", content);
        params.put("contact", contactView.getText().toString().trim());
        // Without a category extra, the category is sent as an empty string; problemId and from
        // default to 0.
        params.put("category", category != null ? String.valueOf(category.cid) : "");
        params.put("problemId", String.valueOf(getIntent().getIntExtra(EXTRA_PROBLEM_ID, 0)));
        params.put("from", String.valueOf(getIntent().getIntExtra(EXTRA_FROM, 0)));
        params.put("deviceInfo", Build.MODEL + " " + Build.VERSION.RELEASE + " " + DeviceUtils.getVersionName(this));
        // The button is disabled before the thread starts so a second tap can't send the form
        // twice; handleMessage enables it again only on failure.
        v.setEnabled(false);
        new Thread(new FeedBackActivity$2(this, params), "feedback").start();
    }

    /** Hands the reply to the main thread. */
    void onFeedbackSent(JSONObject json) {
        // Called on the send thread; what 0 and the JSON go to handleMessage on the main thread.
        handler.obtainMessage(0, json).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = (JSONObject) msg.obj;
        JSONObject body = null;
        try {
            // A reply without respContent is parsed as "{}", which has no rcode and so fails the
            // check below.
            body = new JSONObject(json.optString("respContent", "{}"));
        } catch (Exception e) {
            // An unreadable body counts as a failure.
        }
        // Success needs all three: HTTP status 200, a body that parsed, and rcode 0 in that body.
        // A missing rcode reads as -1. For example, respCode 200 with body {"rcode":1} shows the
        // failure toast and re-enables submit.
        if (json.optInt("respCode") == 200 && body != null && body.optInt("rcode", -1) == 0) {
            ToastUtils.showToast(this, R.string.feedback_sent);
            finish();
        } else {
            ToastUtils.showToast(this, R.string.feedback_failed);
            findViewById(R.id.feedback_submit).setEnabled(true);
        }
        return true;
    }
}
