package com.dorvinia.lizhifm.socialbusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.QunSystemMessageStorage;

import java.util.Collections;
import java.util.List;

/**
 * The group system messages (invitations, removals, dissolutions) the session user received,
 * newest first.
 */
public class QunSystemMessagesActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, QunSystemMessagesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_system_messages);
        List<String> contents = QunSystemMessageStorage.getInstance().getContents();
        // A message whose raw data was not JSON (or had no content) is stored without content: it
        // has no text to list.
        contents.removeAll(Collections.singleton((String) null));
        ((ListView) findViewById(R.id.qun_system_messages_list)).setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, contents));
    }
}
