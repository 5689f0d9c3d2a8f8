/*
 * Stops the live player and hangs up any live talk call when the phone rings or a call is in
 * progress, and redials the live talk call once the phone is idle again. The flag
 * wannaRecallAfterTele, set false in the constructor, records whether a live talk call was active
 * at interruption; the idle branch acts on it and then clears it, so each interruption redials at
 * most once.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkCallManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 电话监听类
 */
public class PhoneCallStateListener extends PhoneStateListener {
    public PhoneCallStateListener() {
        this.wannaRecallAfterTele = false;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        LogUtils.debug("TeleListener onCallStateChanged state=%s,wannaRecallAfterTele=%s", state, wannaRecallAfterTele);
        super.onCallStateChanged(state, incomingNumber);

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: // 通话结束 空闲
                if (wannaRecallAfterTele) {
                    // Reconnects to the room LivePlayerHelper holds at idle time, passing its id
                    // as a string.
                    LiveTalkCallManager.getOperator(AppContext.getContext()).operatorCall(String.valueOf(LivePlayerHelper.getInstance().getLiveId()));
                    wannaRecallAfterTele = false;
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:// 通话振铃
            case TelephonyManager.CALL_STATE_OFFHOOK:// 通话
                // ORing with the old flag keeps it set across ringing then offhook: once set, a
                // later check where whatNow() reads 0, as after the hangup below, cannot clear it.
                wannaRecallAfterTele = wannaRecallAfterTele || LiveTalkCallManager.getInstance(AppContext.getContext()).whatNow() != 0;
                // Player and call are torn down on every ringing or offhook event, even when
                // nothing was playing or no call was active.
                LivePlayerHelper.getInstance().getLivePlayer().destroyLivePlayer(false);
                LiveTalkCallManager.getOperator(AppContext.getContext()).operatorHangup();
                break;

            default:
                break;
        }
    }

    private boolean wannaRecallAfterTele;
}
