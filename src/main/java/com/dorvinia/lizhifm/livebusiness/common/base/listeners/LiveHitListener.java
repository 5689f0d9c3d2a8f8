/*
 * Contract for a combo ("hit") display that takes danmu and animation-effect presenters and is
 * driven by show calls carrying gift and combo details.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public interface LiveHitListener {

    /**
     * 是否正在连击
     */
    boolean isHiting();

    /**
     * Supplies the danmu and animation presenters an implementation can use when it shows a hit.
     */
    void setListener(LiveDanmuPresenter danmuPresenter , LiveAnimEffectPresenter animEffectPresenter);

    /**
     * Receives one combo step: the hitCombo count, message body, user role, sender and receiver
     * ids, gift ids and a protobuf web animation effect.
     */
    void show(int originSiteType, int hitCombo, String body, int userRole, long fromId, long toId, long giftProduceId, long giftId, LZModelsPtlbuf.webAnimEffect mWebAnimEffect);

}
