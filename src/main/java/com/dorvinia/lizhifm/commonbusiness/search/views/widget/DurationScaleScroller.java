/*
 * A Scroller whose five-argument startScroll multiplies the requested duration by a settable
 * factor, which defaults to 1 (no change).
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScaleScroller extends Scroller {
  private double durationScale = 1;


  public DurationScaleScroller(Context context,
      Interpolator interpolator) {
    super(context, interpolator);
  }

  public void setDurationScale(double scale) {
    durationScale = scale;
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    // The scaled duration is cast to int, which truncates toward zero: 250 ms at scale 1.5 becomes
    // 375, and at scale 0.3 becomes 75.
    super.startScroll(startX, startY, dx, dy, (int)((double)duration * durationScale));
  }
}
