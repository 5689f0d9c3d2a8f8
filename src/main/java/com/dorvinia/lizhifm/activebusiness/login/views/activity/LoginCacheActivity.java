/*
 * Builds its list at runtime. onCreate reads the records once and turns each into a plain text row
 * appended under the header, then adds one row for another account. Each row starts LoginActivity
 * for a result under the same request code. Only RESULT_OK passes that result on and closes this
 * screen; a cancel leaves the list in place.
 */
package com.dorvinia.lizhifm.activebusiness.login.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.login.models.storage.LoginRecordStorage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login screen listing the cached accounts, started when at least one is cached: a row for
 * each record (LoginRecordStorage, newest first; its name, else its account) opens LoginActivity
 * with that account filled in, the last row opens it empty. A sign-in there ends this screen with
 * its result.
 */
public class LoginCacheActivity extends BaseActivity {

    /**
     * Every row shares this code, so onActivityResult cannot tell which row was picked, and it
     * does not need to.
     */
    private static final int REQUEST_LOGIN = 1;

    public static Intent intentFor(Context context) {
        return new Intent(context, LoginCacheActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.login_cache_page_title));
        // Rows are added to the header's parent and appended after the children already there.
        ViewGroup list = (ViewGroup) findViewById(R.id.header).getParent();
        JSONArray records = LoginRecordStorage.getLoginRecords(this);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            // optString returns an empty string for a missing key, so a record like
            // {"account":"x"} shows x.
            String name = record.optString("name");
            String account = record.optString("account");
            addRow(list, name.isEmpty() ? account : name, LoginActivity.intentFor(this, account));
        }
        addRow(list, getString(R.string.login_cache_other_account), LoginActivity.intentFor(this));
    }

    private void addRow(ViewGroup list, String text, final Intent login) {
        // Inflating with attachToRoot false gives the row the list's layout params; addView below
        // adds it.
        TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(login, REQUEST_LOGIN);
            }
        });
        list.addView(row);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            // Passes LoginActivity's data through unchanged to this screen's own starter.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
