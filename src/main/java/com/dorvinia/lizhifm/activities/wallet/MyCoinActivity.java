/*
 * Shows the signed-in user's coin count from the session store on a simple page, formatted by
 * StringUtils.formatThousands into the balance string.
 */
package com.dorvinia.lizhifm.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

/**
 * The signed-in user's coin balance.
 */
public class MyCoinActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, MyCoinActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.my_coin_title));
        // The count is read once in onCreate; a balance that changes while the screen is open is
        // not shown until the screen is created again.
        int coins = SessionManager.getSessionDBHelper().getCoinCount();
        ((TextView) findViewById(R.id.simple_page_content)).setText(getString(R.string.my_coin_balance, StringUtils.formatThousands(coins)));
    }
}
