package com.dorvinia.lizhifm.socialbusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * The group system messages (invitations, removals, dissolutions) the session user received.
 */
public class QunSystemMessagesActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, QunSystemMessagesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_system_messages);
    }
}
