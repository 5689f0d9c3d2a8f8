/*
 * Declares a user-side live contract for fetching follow notifications.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import com.dorvinia.lizhifm.common.base.listeners.live.ILiveUserManagerListener;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * Describe:直播user模块
 */
public interface ILiveUserService extends IBaseService {
    /**
     * The result comes back through the listener rather than as a return value.
     */
    void getFollowNotifyMsg(boolean isRefresh, ILiveUserManagerListener.IFetchFollowTabNotifyListenter listenter);

}
