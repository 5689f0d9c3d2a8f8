/*
 * getItemOffsets reserves space under every item except the adapter's last one. onDraw then paints
 * the divider drawable into that space below each attached child. Both methods use the same
 * height() and the same last-item test, so the reserved gap and the drawn line always match.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

/**
 * A line under each row of a vertical list but the last, drawn from a drawable, inset by the
 * given left and right margins (dp).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int left;
    private final int right;

    public DividerItemDecoration(Context context, float leftDp, float rightDp, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        // Margins are converted to pixels once, at construction, using the given context's
        // density.
        left = DisplayUtils.dpToPx(context, leftDp);
        right = DisplayUtils.dpToPx(context, rightDp);
    }

    private int height() {
        // Never less than 1 px; a drawable with no intrinsic height, such as a plain colour that
        // reports -1, still gives a 1 px line.
        return Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With 5 items, positions 0 to 3 get a bottom offset and position 4 gets none.
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, height());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // This is the same last-item rule as getItemOffsets, so no line is drawn where no
            // space was reserved.
            if (adapter == null || parent.getChildAdapterPosition(child) >= adapter.getItemCount() - 1) {
                continue;
            }
            // The line starts at the child's bottom edge, inside the offset reserved below it.
            int top = child.getBottom();
            // Horizontal bounds are the parent's padding plus the margins: with a width of 1080,
            // no padding and a left margin of 32 px, the line spans 32 to 1080.
            divider.setBounds(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight() - right, top + height());
            divider.draw(c);
        }
    }
}
