/*
 * Shows the play settings in a fragment under a titled header.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.mine.views.PlaySettingFragment;

/**
 * The settings page (ActivityRouter.startSettingsPage): the play settings.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.settings_title));
        // On recreation, the fragment manager restores the fragment from the saved state, so it is
        // added only on first creation; adding it again would stack a second copy.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_fragment_container, new PlaySettingFragment()).commit();
        }
    }
}
