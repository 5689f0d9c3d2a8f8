/*
 * Delayed task posted by CommentInputClickListener; when it runs, it opens the barrage text input
 * on that listener's activity.
 */
package com.dorvinia.lizhifm.page.json;

class CommentInputRunnable implements Runnable {
    final CommentInputClickListener clickListener;

    CommentInputRunnable(CommentInputClickListener o) {
        clickListener = o;
    }

    public void run() {
        clickListener.activity.handleInputBarrageTextClick();
    }
}
