/*
 * Draws three equal-width bars standing on the bottom edge and animates their heights by redrawing
 * itself every 150 ms while the view is VISIBLE.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "playing" mark: three bars whose heights change while the view is shown.
 */
public class SpectrumAnimView extends View {

    private static final long FRAME_MS = 150L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public SpectrumAnimView(Context context) {
        this(context, null);
    }

    public SpectrumAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFE5353);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = 3;
        // Three bars and two gaps of the same width fill the view: at 50 px wide each bar is 10
        // px, placed at 0, 20 and 40.
        float barWidth = getWidth() / (bars * 2f - 1f);
        for (int i = 0; i < bars; i++) {
            // Bar i is two frames ahead of bar i-1, and (frame + 2i) % 5 runs 0 to 4, so heights
            // range from 30% to 100%; at frame 0 the bars stand at 30%, 65% and 100%.
            float ratio = 0.3f + 0.7f * (((frame + i * 2) % 5) / 4f);
            float left = i * barWidth * 2f;
            canvas.drawRect(left, getHeight() * (1f - ratio), left + barWidth, getHeight(), paint);
        }
        // Each draw schedules the next one, so once the view is not VISIBLE the frames stop
        // advancing until something else redraws it.
        if (getVisibility() == VISIBLE) {
            frame++;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
