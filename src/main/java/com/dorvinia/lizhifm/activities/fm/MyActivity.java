/*
 * Hosts MyFragment on its own in the my_content container, behind the login-or-register base
 * activity.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;

/**
 * The "Me" page on its own, for links that open it outside the main screen.
 */
public class MyActivity extends NeedLoginOrRegisterActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, MyActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my);
        // After a restart the fragment manager restores the fragment, so a new one is added only
        // when the container is empty, which avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.my_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.my_content, new MyFragment()).commit();
        }
    }
}
