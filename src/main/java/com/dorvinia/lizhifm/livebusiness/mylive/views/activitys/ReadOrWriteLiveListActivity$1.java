/*
 * Runnable that closes ReadOrWriteLiveListActivity, calling prepareFinish first and then finish.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

class ReadOrWriteLiveListActivity$1 implements Runnable {
    final ReadOrWriteLiveListActivity this$0;

    ReadOrWriteLiveListActivity$1(ReadOrWriteLiveListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        this.this$0.prepareFinish();
        this.this$0.finish();
    }
}
