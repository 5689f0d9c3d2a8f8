package com.dorvinia.lizhifm.socialbusiness.message.views.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * The private chat with one user (extra "user_id"); it shows whom the chat is with.
 * While it is resumed it is topInstance, so no notification is raised for its own messages.
 */
public class PrivateChatActivity extends BaseActivity {

    public static PrivateChatActivity topInstance;

    private long chatUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        chatUserId = getIntent().getLongExtra("user_id", 0L);
        ((TextView) findViewById(R.id.chat_target)).setText(getString(R.string.private_chat_title, chatUserId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        topInstance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (topInstance == this) {
            topInstance = null;
        }
    }

    public long getChatUserId() {
        return chatUserId;
    }
}
