/*
 * Handles the periscope layout's count-finish callback by stopping the love animation and
 * notifying the activity through onLoveFinished.
 */
package com.dorvinia.lizhifm.activities.props;

import com.dorvinia.lizhifm.views.love.PeriscopeLayout;

class LoveAnimatorActivity$4
  implements PeriscopeLayout.OnCountFinishListener
{
  final LoveAnimatorActivity this$0;

  LoveAnimatorActivity$4(LoveAnimatorActivity activity)
  {
    this.this$0 = activity;
  }

  public void onLoveImgFinish()
  {
    // All three checks must pass: the activity is not destroyed, hasTriggered is still false, and
    // the layout holds five or fewer children; while hasTriggered stays true, later callbacks do
    // nothing.
    if ((!this.this$0.isDestroyed) && (!this.this$0.hasTriggered) && (this.this$0.periscopeLayout.getChildCount() <= 5))
    {
      this.this$0.hasTriggered = true;
      this.this$0.periscopeLayout.stopLove();
      this.this$0.onLoveFinished();
    }
  }
}
