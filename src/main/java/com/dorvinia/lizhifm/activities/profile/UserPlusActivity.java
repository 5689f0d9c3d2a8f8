/*
 * Shows a simple page for the user id in the intent. If that id belongs to the signed-in session,
 * the page shows the session's name; otherwise it shows the id in a formatted string.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

/**
 * A user's profile page. For the signed-in user it shows the name from the session; for others
 * their user id.
 */
public class UserPlusActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";

    public static Intent intentFor(Context context, long userId) {
        Intent intent = new Intent(context, UserPlusActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        // A missing extra gives 0.
        long userId = getIntent().getLongExtra(EXTRA_USER_ID, 0L);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.user_plus_title));
        TextView content = (TextView) findViewById(R.id.simple_page_content);
        SessionDBHelper session = SessionManager.getSessionDBHelper();
        // Both a session and a matching uid are needed; otherwise the id is shown, for example 0
        // when the extra was absent.
        if (session.hasSession() && session.getSessionUid() == userId) {
            content.setText((String) session.getValue(SessionDBHelper.KEY_NAME));
        } else {
            content.setText(getString(R.string.user_plus_user_id, userId));
        }
    }
}
