package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A pull-to-refresh list that also asks for the next page when the list is scrolled to within
 * toggleLoadCount rows of its end. The listener says whether a load is running and whether the
 * last page is reached; no load is asked for in either case.
 */
public class RefreshLoadRecyclerLayout extends SwipeRefreshLayout {

    public interface OnRefreshLoadListener {
        void onLoadMore();

        boolean isLoading();

        boolean isLastPage();

        void onRefresh(boolean fromStart);

        void showResult();
    }

    private final SwipeRecyclerView swipeRecyclerView;
    private OnRefreshLoadListener listener;
    private boolean canRefresh = true;
    private boolean canLoadMore;
    private int toggleLoadCount = 1;

    public RefreshLoadRecyclerLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRecyclerView = new SwipeRecyclerView(context);
        addView(swipeRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(false);
                }
            }
        });
        swipeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (!canLoadMore || listener == null || listener.isLoading() || listener.isLastPage()) {
            return;
        }
        RecyclerView.Adapter adapter = swipeRecyclerView.getAdapter();
        RecyclerView.LayoutManager manager = swipeRecyclerView.getLayoutManager();
        if (adapter == null || manager == null || manager.getChildCount() == 0) {
            return;
        }
        int lastVisible = manager.getPosition(manager.getChildAt(manager.getChildCount() - 1));
        if (lastVisible >= adapter.getItemCount() - toggleLoadCount) {
            listener.onLoadMore();
        }
    }

    public SwipeRecyclerView getSwipeRecyclerView() {
        return swipeRecyclerView;
    }

    public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
        this.listener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        setEnabled(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * How many rows before the end the next page is asked for.
     */
    public void setToggleLoadCount(int toggleLoadCount) {
        this.toggleLoadCount = toggleLoadCount;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        swipeRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the refresh indicator and, when notify is set, tells the listener to refresh.
     */
    public void autoRefresh(boolean fromStart, boolean notify) {
        if (!canRefresh) {
            return;
        }
        setRefreshing(true);
        if (notify && listener != null) {
            listener.onRefresh(fromStart);
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
        if (listener != null) {
            listener.showResult();
        }
    }
}
