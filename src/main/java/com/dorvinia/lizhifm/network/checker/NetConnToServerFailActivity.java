/*
 * Shows the screen for a failed server connection, titles its header, and opens
 * NetCheckerActivity, and through it the diagnosis, when the start-check view is clicked.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * Shown when the app cannot reach its server: the start-check button opens the network diagnosis.
 */
public class NetConnToServerFailActivity extends BaseActivity {

    Header mHeader;
    TextView tvStartCheck;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_net_conn_to_server_fail);
        ButterKnife.bind(this);
        mHeader.setTitle(getString(R.string.net_conn_to_server_fail_title));
    }

    /**
     * Only the start-check view acts; a click carrying any other id does nothing.
     */
    void onClick(View view) {
        if (view.getId() == R.id.tv_start_check) {
            startActivity(new Intent(this, NetCheckerActivity.class));
        }
    }
}
