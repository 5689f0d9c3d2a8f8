/*
 * Shows the download folder that the account storage reports, and offers the folder chooser and a
 * reset. The path is drawn again in onResume, so it is current when this screen comes back from
 * the chooser, and it is also drawn right after a reset.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.util.AppPreferences;

/**
 * The download folder: shows the one in use, opens the folder chooser or goes back to the
 * default folder.
 */
public class DownloadPathSettingsActivity extends BaseActivity {

    private TextView currentView;

    public static Intent intentFor(Context context) {
        return new Intent(context, DownloadPathSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_download_path_settings);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.download_path_title));
        currentView = (TextView) findViewById(R.id.download_path_current);
        findViewById(R.id.download_path_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; the path shown is read again in onResume when this
                // screen returns.
                startActivity(FileExplorerActivity.intentFor(DownloadPathSettingsActivity.this));
            }
        });
        findViewById(R.id.download_path_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored path is cleared and the text redrawn at once, because no resume
                // follows a tap on this screen.
                AppPreferences.clearDownloadPath();
                showPath();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPath();
    }

    private void showPath() {
        currentView.setText(LizhiCore.getAccountStorage().getDownloadPath());
    }
}
