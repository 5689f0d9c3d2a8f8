/*
 * Adapts a simpler three-method listener to RefreshLoadRecyclerLayout's listener, forwarding
 * refreshes, results and page loads. Setting a null listener clears the parent's listener.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pull-to-refresh list whose listener is told of refreshes and page loads only (it never
 * holds a load back).
 */
public class SwipeRefreshLoadRecyclerLayout extends RefreshLoadRecyclerLayout {

    public interface OnRefreshAndLoadingListener {
        void onRefresh(boolean manual);

        void showResult();

        void onLoadMore();
    }

    public SwipeRefreshLoadRecyclerLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLoadRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshAndLoadingListener(final OnRefreshAndLoadingListener listener) {
        setOnRefreshLoadListener(listener == null ? null : new OnRefreshLoadListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }

            @Override
            public boolean isLoading() {
                // Always answering false means checkLoadMore's guards never hold a load back.
                // onLoadMore can then run on every scroll event while the last visible row is near
                // the end, and the listener has to ignore calls made while its page is still
                // loading.
                return false;
            }

            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public void onRefresh(boolean fromStart) {
                // The parent's fromStart flag arrives here as manual.
                listener.onRefresh(fromStart);
            }

            @Override
            public void showResult() {
                listener.showResult();
            }
        });
    }
}
