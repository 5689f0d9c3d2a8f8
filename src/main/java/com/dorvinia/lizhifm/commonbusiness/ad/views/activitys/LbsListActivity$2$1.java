/*
 * Ends the refresh animation on the activity's refresh view, and does nothing if that view has
 * become null by the time this runs.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.activitys;

class LbsListActivity$2$1 implements Runnable {
    final /* synthetic */ LbsListActivity$2 this$1;

    LbsListActivity$2$1(LbsListActivity$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this.this$1.this$0.mRefreshView != null) {
            this.this$1.this$0.mRefreshView.stopRefresh();
        }
    }
}
