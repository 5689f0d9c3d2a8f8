/*
 * Builds the WindowManager layout for a small preview window: translucent RGBA pixels, sized from
 * dimension resources and pinned to the top-right corner.
 */
package com.dorvinia.lizhifm.common.managers;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorvinia.lizhifm.common.R;

public class PreviewWindowParams {
    /**
     * preview window params.
     */
    public static WindowManager.LayoutParams createPreviewParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // The window is not focusable and not touch-modal, so key input stays with the window
        // below and touches outside the preview pass through to it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


        params.width = (int) context.getResources().getDimension(R.dimen.pic_preview_layout_width);
        params.height = (int) context.getResources().getDimension(R.dimen.pic_preview_layout_height);

        params.gravity = Gravity.RIGHT | Gravity.TOP;
        // With RIGHT gravity, x is the gap from the right edge; at a density of 2.0, 16dp becomes
        // 32 pixels and 250dp becomes 500 pixels.
        params.x = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        params.y = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());
        return params;
    }
}
