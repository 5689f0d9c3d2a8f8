/*
 * Scroll listener that asks the activity to sync its list whenever scrolling comes to rest.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.activitys;

import android.support.v7.widget.RecyclerView;

class LbsListActivity$4 extends RecyclerView.OnScrollListener {
    final /* synthetic */ LbsListActivity this$0;

    LbsListActivity$4(LbsListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the sync runs once per stop and not while
        // dragging or flinging.
        if (newState == 0) {
            this.this$0.syncLbsList();
        }
    }
}
