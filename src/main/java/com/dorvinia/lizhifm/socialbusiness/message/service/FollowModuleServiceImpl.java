package com.dorvinia.lizhifm.socialbusiness.message.service;

import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.router.provider.follow.IFollowModuleService;
import com.dorvinia.lizhifm.socialbusiness.message.views.fragments.FollowUserDoingFragment;

/**
 * The followed users' activity page for the host's tab bar: one fragment, made on first request
 * and reset (first page asked again when none is held) each time its page is selected.
 */
public class FollowModuleServiceImpl implements IFollowModuleService {

    private FollowUserDoingFragment fragment;

    @Override
    public Fragment getFollowFragment() {
        if (fragment == null) {
            fragment = FollowUserDoingFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public void onPageSelected() {
        if (fragment != null) {
            fragment.reset();
        }
    }
}
