/*
 * Item spacing for a two-column grid. Every item gets 8dp above and below. Even adapter positions
 * get a 16dp outer left edge and a 6dp inner right edge, and odd positions get the mirror of that,
 * so there are 12dp between the two columns.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.activitys;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

class LbsListActivity$3 extends RecyclerView.ItemDecoration {
    final /* synthetic */ LbsListActivity this$0;

    LbsListActivity$3(LbsListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = DisplayUtils.dpToPx(view.getContext(), 8.0f);
        outRect.top = DisplayUtils.dpToPx(view.getContext(), 8.0f);
        // For example, position 0 gets left 16dp and right 6dp, and position 3 gets left 6dp and
        // right 16dp. A position of -1 gives -1 % 2 == -1, so it takes the odd branch.
        if (position % 2 == 0) {
            outRect.left = DisplayUtils.dpToPx(view.getContext(), 16.0f);
            outRect.right = DisplayUtils.dpToPx(view.getContext(), 6.0f);
            return;
        }
        outRect.left = DisplayUtils.dpToPx(view.getContext(), 6.0f);
        outRect.right = DisplayUtils.dpToPx(view.getContext(), 16.0f);
    }
}
