/*
 * Hosts a one-page ViewPager whose only page is a PkContainerFragment, with the TabLayout linked
 * to it so a single tab titled by live_pk_tab appears. The PK to invite travels as a JSON string
 * extra under KEY_PK, which intentFor sets and the fragment reads from this activity's intent.
 * Views are bound by ButterKnife in onCreate and unbound in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkContainerFragment;

/**
 * The anchor's PK screen over the studio: one tab holding the PK invite panel; a tap outside or on
 * close ends it. Opened with a PK (KEY_PK, as JSON), the panel invites it.
 */
public class LivePkActivity extends BaseActivity {

    /**
     * Extra key for the PK's JSON; PkContainerFragment invites it only on a first create, not
     * after a restore.
     */
    public static final String KEY_PK = "key_pk";

    TabLayout mTabLayout;
    ViewPager mViewPager;
    private Unbinder unbinder;

    public static Intent intentFor(Context context, String pkJson) {
        return new Intent(context, LivePkActivity.class).putExtra(KEY_PK, pkJson);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pk);
        unbinder = ButterKnife.bind(this);
        // getCount is 1, so position is always 0 and getItem builds one fresh PkContainerFragment,
        // which FragmentPagerAdapter then keeps in the fragment manager.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new PkContainerFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.live_pk_tab);
            }
        });
        // Must follow setAdapter, since the tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    void onClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guarded so teardown still works if the bind in onCreate was never reached.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
