/*
 * Coin wallet header: a BgLinearLayout filled with the color_fe5353 color, whose children are
 * rescaled to each new height. onSizeChanged first lets updateLayout rebuild the path and size the
 * image at index 1. It then sets centered top margins on children 2, 3 and 4 when they exist and
 * have the expected type, and finally records the size.
 */
package com.dorvinia.lizhifm.activities.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

public class MyCoinBgLayout extends BgLinearLayout {

    public MyCoinBgLayout(Context context) {
        this(context, null);
    }

    public MyCoinBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCoinBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set directly here, so dispatchDraw fills the path without needing setBgColor.
        backgroundColor = getResources().getColor(R.color.color_fe5353);
        bgPaint.setColor(backgroundColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the work when the size matches the last one stored, since setting layout
        // parameters requests another layout pass.
        if (lastWidth != w || lastHeight != h) {
            updateLayout(w, h);
            if (getChildCount() > 2) {
                View child = getChildAt(2);
                if (child instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) child;
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // A child without parameters gets wrap_content on both axes (-2) before the
                    // margin is applied.
                    params = params == null ? new LayoutParams(-2, -2) : params;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    // At h = 616 the three margins are 36, 4 and 50; at h = 1000 they truncate to
                    // 58, 6 and 81.
                    int cY = (int) (h * 36.0f / 616.0f);
                    params.topMargin = cY;
                    linearLayout.setLayoutParams(params);
                }
            }
            if (getChildCount() > 3) {
                View child = getChildAt(3);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    params = params == null ? new LayoutParams(-2, -2) : params;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    int cY = (int) (h * 4.0f / 616.0f);
                    params.topMargin = cY;
                    textView.setLayoutParams(params);
                }
            }
            if (getChildCount() > 4) {
                View child = getChildAt(4);
                if (child instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) child;
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    params = params == null ? new LayoutParams(-2, -2) : params;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    int cY = (int) (h * 50.0f / 616.0f);
                    params.topMargin = cY;
                    relativeLayout.setLayoutParams(params);
                }
            }
            // Stored only after updateLayout, which reads these but never writes them.
            lastWidth = w;
            lastHeight = h;
        }
    }
}
