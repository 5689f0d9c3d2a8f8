package com.dorvinia.lizhifm.socialbusiness.message.views.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * The chat of one group (extra "qun_id"); it shows which group it is.
 * While it is resumed it is topInstance, so no notification is raised for its own messages.
 */
public class QunChatActivity extends BaseActivity {

    public static QunChatActivity topInstance;

    private long qunId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_chat);
        qunId = getIntent().getLongExtra("qun_id", 0L);
        ((TextView) findViewById(R.id.chat_target)).setText(getString(R.string.qun_chat_title, qunId));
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

    public long getQunId() {
        return qunId;
    }
}
