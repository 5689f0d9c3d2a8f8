/*
 * Delayed task posted by SoftKeyboardLayoutListener; it tells the activity the soft keyboard has
 * closed, passing false.
 */
package com.dorvinia.lizhifm.page.json;

class SoftKeyboardCloseRunnable implements Runnable {
    final SoftKeyboardLayoutListener layoutListener;

    SoftKeyboardCloseRunnable(SoftKeyboardLayoutListener o) {
        layoutListener = o;
    }

    public void run() {
        layoutListener.activity.handleSoftKeyboardClose(false);
    }
}
