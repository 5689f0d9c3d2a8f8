/*
 * Runs once on the periscope layout's first pre-draw pass: it unregisters itself so later frames
 * skip it, calls the activity's onLayoutReady, and returns true so the frame still draws.
 */
package com.dorvinia.lizhifm.activities.props;

import android.view.ViewTreeObserver;

class LoveAnimatorActivity$3
  implements ViewTreeObserver.OnPreDrawListener
{
  final LoveAnimatorActivity this$0;

  LoveAnimatorActivity$3(LoveAnimatorActivity activity)
  {
    this.this$0 = activity;
  }

  public boolean onPreDraw()
  {
    this.this$0.periscopeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
    this.this$0.onLayoutReady();
    return true;
  }
}
