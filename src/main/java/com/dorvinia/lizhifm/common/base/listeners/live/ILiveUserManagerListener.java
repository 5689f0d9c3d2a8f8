package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * Listeners of the live user manager.
 */
public interface ILiveUserManagerListener {

    /**
     * Told the notify message fetched for the follow tab.
     */
    interface IFetchFollowTabNotifyListenter {
    }
}
