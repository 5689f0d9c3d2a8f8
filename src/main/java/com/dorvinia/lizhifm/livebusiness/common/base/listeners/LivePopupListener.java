/*
 * Contract for showing and dismissing the live room's popups: announcement, fans medal, guardian,
 * topic, lizhi rank and expiring guard, each anchored to a bubbleArrow view.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import android.view.View;

import com.dorvinia.lizhifm.livebusiness.live.models.bean.LivePopupData;

public interface LivePopupListener {

    /**
     * 关闭公告弹窗
     */
    void dismissAnnouncedPopup();

    /**
     * 是否弹窗消失
     */
    boolean dismissPopup();

    /**
     * Also takes a LiveFragmentListener, unlike the other show methods.
     */
    void showAnnouncedPopup(long liveId, View bubbleArrow, LiveFragmentListener liveFragmentListener);

    /**
     * Popups built from LivePopupData take it in place of a live id.
     */
    void showFansMedalPopup(LivePopupData livePopupData, View bubbleArrow);

    void showGuardianPop(long liveId, View bubbleArrow);

    void showTopicPopup(long liveId, View bubbleArrow);
    
    void showLizhiRankPopup(long mLiveId, View bubbleArrow);

    void showGetFansMedalPopup(LivePopupData livePopupData, View bubbleArrow);

    void showExpireGuradPopup(LivePopupData livePopupData, View bubbleArrow);
}
