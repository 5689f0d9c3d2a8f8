package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.view.View;

/**
 * Where to show a popup next to its anchor view.
 */
public class PopupLocationUtils {

    /**
     * The screen position (x, y) for a popup of the given content: under the anchor, its right
     * edge at the anchor's right edge; above the anchor when there is no room below.
     */
    public static int[] calculateAnchorLocation(View anchor, View content, Context context) {
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int x = anchorLocation[0] + anchor.getWidth() - content.getMeasuredWidth();
        int y = anchorLocation[1] + anchor.getHeight();
        if (y + content.getMeasuredHeight() > screenHeight) {
            y = anchorLocation[1] - content.getMeasuredHeight();
        }
        return new int[]{x, y};
    }
}
