package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;

/**
 * Add and invite friends from a third-party platform; opened by a push of type 10, the platform
 * in extra "plat_id". Shows which platform the friends come from.
 */
public class AddInviteFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_invite_friend);
        ThirdPlatform platform = ShareManager.getInstance().getPlatform(getIntent().getIntExtra("plat_id", 0));
        ((TextView) findViewById(R.id.add_invite_friend_title)).setText(
                getString(R.string.add_invite_friend_title, platform != null ? platform.getShowText() : ""));
    }
}
