package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * Told when the send-gift button of a pop-up is clicked.
 */
public interface OnSendGiftButtonClickListener {
}
