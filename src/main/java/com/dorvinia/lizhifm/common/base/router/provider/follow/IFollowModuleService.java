/*
 * Contract, extending IBaseService, that supplies a follow Fragment and a callback for when its
 * page is selected.
 */
package com.dorvinia.lizhifm.common.base.router.provider.follow;

import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IFollowModuleService extends IBaseService {
    Fragment getFollowFragment();
    void onPageSelected();
}
