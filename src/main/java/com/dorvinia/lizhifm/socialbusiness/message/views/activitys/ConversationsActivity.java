/*
 * Shows the session user's conversation list. intentFor builds an explicit intent with no extras
 * to open it, and onCreate does nothing beyond inflating its layout.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * The list of the session user's conversations.
 */
public class ConversationsActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        // Needs only a context; the screen reads no extras.
        return new Intent(context, ConversationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);
    }
}
