/*
 * Refresh listener for the activity's swipe layout. A pull reloads the data, then stops the
 * refresh indicator two seconds later through the nested runnable. The show-result and load-more
 * callbacks do nothing.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.activitys;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadRecyclerLayout;

class LbsListActivity$2 implements SwipeRefreshLoadRecyclerLayout.OnRefreshAndLoadingListener {
    final /* synthetic */ LbsListActivity this$0;

    LbsListActivity$2(LbsListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh(boolean manual) {
        this.this$0.loadData();
        // The indicator stops on a fixed 2000 ms delay, not when loadData finishes.
        this.this$0.mRefreshView.postDelayed(new LbsListActivity$2$1(this), 2000L);
    }

    @Override
    public void showResult() {
    }

    @Override
    public void onLoadMore() {
    }
}
