package com.dorvinia.lizhifm.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * The recharge screen; the extras say where it was opened from.
 */
public class RechargeActivity extends BaseActivity {

    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_AMOUNT = "amount";

    public static Intent intentFor(Context context, int source, int amount) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_AMOUNT, amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.recharge_page_title));
    }
}
