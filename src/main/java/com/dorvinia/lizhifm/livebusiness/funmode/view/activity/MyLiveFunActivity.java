/*
 * Builds its intent with a live id and a serializable team war. On a fresh start it adds a
 * MyLiveFunLikeMomentFragment made from those extras into its container. onTipClick() shows a
 * saved toast.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.view.fragment.MyLiveFunLikeMomentFragment;

/**
 * The anchor's fun mode settings for a live: the like moment and team war tabs
 * (MyLiveFunLikeMomentFragment).
 */
public class MyLiveFunActivity extends BaseActivity {

    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_TEAM_WAR = "key_team_war";

    public static Intent intentFor(Context context, long liveId, LiveFunTeamWar teamWar) {
        return new Intent(context, MyLiveFunActivity.class).putExtra(KEY_LIVE_ID, liveId).putExtra(KEY_TEAM_WAR, teamWar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_fun);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns. A missing id becomes 0 and
            // a missing team war becomes null.
            getSupportFragmentManager().beginTransaction().add(R.id.my_live_fun_container,
                    MyLiveFunLikeMomentFragment.newInstance(getIntent().getLongExtra(KEY_LIVE_ID, 0),
                            (LiveFunTeamWar) getIntent().getSerializableExtra(KEY_TEAM_WAR))).commitNow();
        }
    }

    /** A switch went through: the anchor is told. */
    public void onTipClick() {
        ToastUtils.showToast(this, R.string.live_fun_setting_saved);
    }
}
