/*
 * Shows the final page of the phone change. Callers build the start intent with intentFor.
 * onCreate puts the change-phone title in the header and formats the success string with the
 * EXTRA_PHONE number.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * Last step of changing the phone number: says which number the change was made for.
 */
public class ChangePhoneNumSuccessActivity extends BaseActivity {

    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_IS_OLD_PHONE = "is_old_phone";

    /**
     * The intent's extras are this screen's only input; nothing here asks the server.
     */
    public static Intent intentFor(Context context, String phoneNumber, boolean isOldPhone) {
        return new Intent(context, ChangePhoneNumSuccessActivity.class)
                .putExtra(EXTRA_PHONE, phoneNumber)
                .putExtra(EXTRA_IS_OLD_PHONE, isOldPhone);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The simple page layout must contain R.id.header and R.id.simple_page_content, because
        // the next lines cast both views without checking for null.
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.change_phone_title));
        ((TextView) findViewById(R.id.simple_page_content))
                .setText(getString(R.string.change_phone_success, getIntent().getStringExtra(EXTRA_PHONE)));
    }
}
