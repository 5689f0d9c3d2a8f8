package com.dorvinia.lizhifm.activities.props;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.views.love.PeriscopeLayout;

/**
 * Floating hearts over the screen: a burst once the layout is measured, more on each tap; the
 * screen closes after the hearts have flown.
 */
public class LoveAnimatorActivity extends BaseActivity {

    static final int HEARTS = 10;
    static final int HEARTS_PER_TAP = 3;

    PeriscopeLayout periscopeLayout;
    boolean isDestroyed;
    boolean hasTriggered;

    public static Intent intentFor(Context context) {
        return new Intent(context, LoveAnimatorActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_love_animator);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.love_periscope);
        periscopeLayout.setOnCountFinishListener(new LoveAnimatorActivity$4(this));
        periscopeLayout.setOnClickListener(new LoveAnimatorActivity$5(this));
        periscopeLayout.getViewTreeObserver().addOnPreDrawListener(new LoveAnimatorActivity$3(this));
    }

    void onLayoutReady() {
        startLove(false);
    }

    /** A tap adds a few hearts; the first burst is the full one. */
    void startLove(boolean byTap) {
        if (!isDestroyed && !hasTriggered) {
            periscopeLayout.startLove(byTap ? HEARTS_PER_TAP : HEARTS);
        }
    }

    void onLoveFinished() {
        finish();
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }
}
