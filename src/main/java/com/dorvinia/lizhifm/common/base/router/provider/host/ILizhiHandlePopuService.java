/*
 * Contract for a popup that takes key events, receiver and source data and a send-gift listener,
 * and is shown, dismissed, reset and re-rendered. dismissPopu takes a Runnable and returns a
 * boolean, and setSource has two overloads.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.view.KeyEvent;

import com.dorvinia.lizhifm.common.base.listeners.live.OnSendGiftButtonClickListener;

import org.json.JSONObject;

public interface ILizhiHandlePopuService {

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    void setUserIcon(long iconValue);

    void setReceiverId(long receiverId, long from, String name);

    void showPopu();

    boolean dismissPopu(Runnable disPopCallResetLayout);

    void resetPopu();

    void setOnSendGiftButtonClickListener(OnSendGiftButtonClickListener mOnSendGiftButtonClickListener);

    void renderMoneyTextView();

    void renderCoin(int lastLzCoin);

    void setSource(String source, String s, int requestCode, int funModeRadio);

    void setGroupSource(int group);

    void setSource(String photodsfpage, JSONObject jsonObject);

}
